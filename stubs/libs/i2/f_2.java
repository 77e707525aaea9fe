// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (not served).
package i2;

/** Thrown when Google Play services is not installed or usable. */
public final class f_2 extends Exception {
    /** ConnectionResult error code (1 = SERVICE_MISSING). */
    public final int a;

    public f_2(int errorCode) {
        super("Google Play services not available (error " + errorCode + ")");
        a = errorCode;
    }
}
