// Stand-in for Google Play Billing 5.x (not served): the library's internal logging and
// response-bundle helpers, writing to android.util.Log.
package z2;

import android.os.Bundle;
import android.util.Log;

/** Billing log and bundle readers. */
public final class i_2 {

    private i_2() {
    }

    /** Response code of a store answer; INTERNAL_ERROR (6) if there is none. */
    public static int a(String tag, Bundle bundle) {
        if (bundle == null) {
            f(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            e(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        f(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** Debug message of a store answer ("" if none). */
    public static String d(String tag, Bundle bundle) {
        if (bundle == null) {
            f(tag, "Unexpected null bundle received!");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        return message instanceof String ? (String) message : "";
    }

    /** Verbose log. */
    public static void e(String tag, String msg) {
        Log.v(tag, msg);
    }

    /** Warning log. */
    public static void f(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Warning log with an exception. */
    public static void g(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
