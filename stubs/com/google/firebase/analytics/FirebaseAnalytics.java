// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which no
// registry here serves: logEvent logs the event's name and bundle instead of sending them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics
{
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context)
    {
        return instance;
    }

    public void logEvent(String name, Bundle params)
    {
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
    }
}
