package logging;

import android.util.Log;

/**
 * Logs errors the app catches and carries on after.
 */
public class ErrorLogger {
    public static final ErrorLogger logger = new ErrorLogger();

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public void log(String message, Object... args) {
        Log.e(TAG, args.length == 0 ? String.valueOf(message) : String.format(message, args));
    }
}
