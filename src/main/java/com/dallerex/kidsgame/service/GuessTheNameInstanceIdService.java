/*
 * Receives a new messaging token and only passes it to the superclass handler.
 */
package com.dallerex.kidsgame.service;

import com.google.firebase.messaging.FirebaseMessagingService;

public class GuessTheNameInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
