// Stand-in for a Firebase Performance trace: Google's servers are not available here; logs its name and duration when stopped after a start.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public final class Trace {
    private final String name;
    private long startTime = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime < 0) {
            return;
        }
        // Only logs locally, whereas a real trace is sent to Firebase.
        Log.i("FirebasePerformance", name + " " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
