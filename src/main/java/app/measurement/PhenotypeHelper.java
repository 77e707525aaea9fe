/*
 * Decides whether a content URI is accepted. Only the com.google.android.gms.phenotype authority
 * qualifies, and only when its provider belongs to com.google.android.gms installed as a system or
 * updated system app. The package check runs under lock and its answer goes into the volatile
 * cachedResult. Once that is filled, calls read it without locking.
 */
package app.measurement;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.util.Log;

import java.util.Objects;

public final class PhenotypeHelper {
    public static volatile Optional<Boolean> cachedResult = (Optional<Boolean>) (Optional) Absent.INSTANCE;
    public static final Object lock = new Object();

    public static boolean isAuthorized(Context context, Uri uri) {
        String authority = uri.getAuthority();
        if ("com.google.android.gms.phenotype".equals(authority)) {
            boolean result;
            // Fast path without the lock: volatile makes a result stored by another thread visible
            // here.
            if (cachedResult.isPresent()) {
                result = cachedResult.get();
            } else {
                synchronized (lock) {
                    // Checked again under the lock, because another thread may have filled the
                    // cache while this one waited.
                    if (cachedResult.isPresent()) {
                        result = cachedResult.get();
                    } else {
                        boolean resolved = false;
                        // When running inside the com.google.android.gms package itself, the
                        // provider lookup is skipped.
                        if ("com.google.android.gms".equals(context.getPackageName())) {
                            resolved = true;
                        } else {
                            ProviderInfo info = context.getPackageManager().resolveContentProvider("com.google.android.gms.phenotype", 0);
                            if (info != null && "com.google.android.gms".equals(info.packageName)) {
                                resolved = true;
                            }
                        }
                        // Even a matching provider is rejected unless the package is a system app.
                        // For example, a package with that name but neither flag set gives false.
                        if (resolved) {
                            PackageManager pm = context.getPackageManager();
                            boolean isSystemApp = false;
                            try {
                                ApplicationInfo appInfo = pm.getApplicationInfo("com.google.android.gms", 0);
                                // FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
                                if ((appInfo.flags & 129) != 0) {
                                    isSystemApp = true;
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                // package missing: not treated as a system app
                            }
                            resolved = isSystemApp;
                        }
                        Boolean boxed = Boolean.valueOf(resolved);
                        // A false result is cached too, so once it is stored, later changes in
                        // installed packages do not alter the answer.
                        cachedResult = new Present<>(Objects.requireNonNull(boxed));
                        result = cachedResult.get();
                    }
                }
            }
            return result;
        }
        // Other authorities are logged and rejected without touching the cache.
        StringBuilder stringBuilder = new StringBuilder(Strings.computeCapacity(authority, 91));
        stringBuilder.append(authority);
        stringBuilder.append(" is an unsupported authority. Only com.google.android.gms.phenotype authority is supported.");
        Log.e("PhenotypeClientHelper", stringBuilder.toString());
        return false;
    }
}
