// Stand-in for a Firebase Performance trace: Google's servers are not available here; logs its name and duration when stopped.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public final class Trace {
    private final String name;
    private final long startTime = SystemClock.elapsedRealtime();

    public Trace(String name) {
        this.name = name;
    }

    public void stop() {
        Log.i("FirebasePerformance", name + " " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
