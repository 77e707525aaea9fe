// Stand-in for Google Play services' AdvertisingIdClient (play-services-ads-identifier, not
// served). It answers as a device without Google Play services: getAdvertisingIdInfo throws
// GooglePlayServicesNotAvailableException (i2.f_2).
package f2;

import android.content.Context;

import java.io.IOException;

/** AdvertisingIdClient. */
public final class a_2 {

    private a_2() {
    }

    /** getAdvertisingIdInfo: no Play services here, so it always throws. */
    public static a_3 b(Context context) throws IOException, i2.f_2 {
        throw new i2.f_2(1);
    }

    /** AdvertisingIdClient.Info. */
    public static final class a_3 {
        /** Advertising id. */
        public final String a;
        /** isLimitAdTrackingEnabled. */
        public final boolean b;

        public a_3(String id, boolean limitAdTracking) {
            a = id;
            b = limitAdTracking;
        }
    }
}
