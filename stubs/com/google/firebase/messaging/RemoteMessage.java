// Stand-in for Firebase Cloud Messaging's remote message: carries a notification's title and body,
// or no notification for a data-only message.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    /**
     * The real class is built from a received bundle, not from a title and body.
     */
    public RemoteMessage(String title, String body) {
        notification = new Notification(title, body);
    }

    public RemoteMessage() {
        notification = null;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        public String getTitle() {
            return title;
        }
    }
}
