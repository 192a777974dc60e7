/*
 * Tracks connectivity. startMonitoring registers a receiver for the system connectivity broadcast.
 * Each broadcast rechecks the active network and sends a fresh ConnectionState to every registered
 * listener. A device whose model string contains one of the emulator substrings is always reported
 * as connected.
 */
package com.dallerex.kidsgame.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {

    private final Context context;
    private final ConnectivityManager connectivityManager;
    /**
     * addListener refuses duplicates, so each callback is notified at most once per broadcast.
     */
    private final List<Callback<ConnectionState>> listeners = new ArrayList<>();

    public NetworkMonitor(Context context) {
        this.context = context;
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void removeListener(Callback<ConnectionState> callback) {
        listeners.remove(callback);
    }

    public boolean isEmulator() {
        return (Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK"));
    }

    public void startMonitoring() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public boolean isConnected() {
        if (isEmulator()) return true;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's extras are ignored; the state is read anew from ConnectivityManager.
            if (isConnected()) {
                notifyListeners(true);
            } else {
                notifyListeners(false);
            }
        }
    };

    public void addListener(Callback<ConnectionState> callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    private void notifyListeners(boolean isConnected) {
        // Iterating over a copy lets a listener add or remove itself inside onChanged without a
        // ConcurrentModificationException.
        List<Callback<ConnectionState>> copyListeners = new ArrayList<>(listeners);
        for (Callback<ConnectionState> listener : copyListeners) {
            listener.onChanged(new ConnectionState(isConnected));
        }
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its NetworkMonitor. Its
     * package-private constructor means only code in this package can create one.
     */
    public class ConnectionState {
        private boolean connected;

        ConnectionState(boolean connected) {
            this.connected = connected;
        }

        public boolean isConnected() {
            return connected;
        }
    }
}
