// Stand-in for Firebase Performance Monitoring: Google Play services and Google's servers are not available here; hands out traces.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public final class FirebasePerformance {
    public static FirebasePerformance getInstance() {
        // Gives a new object on each call, unlike Firebase's shared instance.
        return new FirebasePerformance();
    }

    public Trace newTrace(String name) {
        return new Trace(name);
    }
}
