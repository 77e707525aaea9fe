// Stand-in for Stetho's com.facebook.stetho.common.LogUtil (not served): writes to android.util.Log.
package com.facebook.stetho.common;

import android.util.Log;

/** Debug logging. */
public final class LogUtil {

    private LogUtil() {
    }

    /** Debug message under the given tag. */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
