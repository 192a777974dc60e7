// Stand-in for Firebase Cloud Messaging's remote message: carries a notification's title and body,
// or no notification for a data-only message.
package com.google.firebase.messaging;

public class c_2 {
    private final Notification notification;

    public c_2(String title, String body) {
        notification = new Notification(title, body);
    }

    public c_2() {
        notification = null;
    }

    public Notification p() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String a() {
            return body;
        }

        public String b() {
            return title;
        }
    }
}
