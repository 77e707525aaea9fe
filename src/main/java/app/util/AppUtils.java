/*
 * Static helpers for the app. Favorites, recent places and saved cities are stored as Gson JSON
 * arrays in Prefs; favorites and history keys are suffixed with the active app id, so each app id
 * keeps its own lists. Other helpers extract zip archives with a path check, write Parcel fields
 * behind an int header whose size is patched after the payload, update request counters with
 * compare-and-set loops, run binary searches, and provide small view, bundle and argument checks.
 * The Parcel writers rely on beginObjectHeader and finishObjectHeader being called as a pair on
 * the same parcel, with only the field's payload written between them.
 */
package app.util;


import com.google.gson.Gson;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.WithHint;


import com.soltato.all.myobjects.RegionItem;
import com.google.gson.JsonElement;





import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.IDN;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;


import model.Attraction;

import app.billing.Prefs;
import app.billing.RouteState;





public class AppUtils {
    /**
     * Four eagerly created instances; the class declares no instance fields, so they behave
     * identically.
     */
    public static final AppUtils sharedUtilsA = new AppUtils();
    public static final AppUtils sharedUtilsB = new AppUtils();
    public static final AppUtils sharedUtilsC = new AppUtils();
    public static final AppUtils defaultInstance = new AppUtils();
    /**
     * Zero-length arrays have no elements to change, so one shared instance can be handed out
     * anywhere.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static AppUtils instance;
    public AppUtils() {
    }

    public AppUtils(int i) {
    }

    /**
     * Java bytes are signed, so UTF-8 continuation bytes (10xxxxxx) fall in -128..-65; any value
     * above -65 is an ASCII or leading byte.
     */
    public static boolean isNonContinuationByte(byte b) {
        return b > -65;
    }

    /**
     * Returns the stored id, or the empty default when none was saved; the per-app list keys below
     * are built from this value.
     */
    public static String getActiveAppId() {
        return Prefs.getStringPref("active_app_id", "");
    }

    /**
     * Tries the plain column name first, then the name wrapped in backticks, as a query may have
     * aliased it; getColumnIndexOrThrow throws IllegalArgumentException if neither exists.
     */
    public static int getColumnIndex(Cursor cursor, String name) {
        int columnIndex = cursor.getColumnIndex(name);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        return cursor.getColumnIndexOrThrow("`" + name + "`");
    }

    /**
     * An empty stored string means nothing was saved and yields an empty array; otherwise the JSON
     * is parsed as an Attraction array in the order it was saved.
     */
    public static Attraction[] getFavorites() {
        String saved = Prefs.getStringPref("favorites_" + getActiveAppId(), "");
        Gson gson = new Gson();
        if (!saved.isEmpty()) {
            return gson.fromJson(saved, Attraction[].class);
        } else {
            return new Attraction[0];
        }
    }

    /**
     * Styles 0 to 3 run from longest to shortest; both switches reject other values with
     * IllegalArgumentException. Time styles 0 and 1 share the pattern that includes the zone.
     * Example: dateStyle 2 and timeStyle 3 give "MMM d, yyyy h:mm a".
     */
    public static SimpleDateFormat getDateTimeFormat(int dateStyle, int timeStyle) {
        String pattern;
        switch (dateStyle) {
            case 0:
                pattern = "EEEE, MMMM d, yyyy";
                break;
            case 1:
                pattern = "MMMM d, yyyy";
                break;
            case 2:
                pattern = "MMM d, yyyy";
                break;
            case 3:
                pattern = "M/d/yy";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
        }
        String time;
        switch (timeStyle) {
            case 0:
            case 1:
                time = "h:mm:ss a z";
                break;
            case 2:
                time = "h:mm:ss a";
                break;
            case 3:
                time = "h:mm a";
                break;
            default:
                throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
        }
        // Fixing Locale.US keeps month names and the AM/PM marker in English whatever the device
        // locale. A new formatter is built on every call.
        Locale locale = Locale.US;
        return new SimpleDateFormat(pattern + " " + time, locale);
    }

    /**
     * Uses the decor view's window token, so it works without knowing which view holds focus; flag
     * 0 hides the keyboard unconditionally.
     */
    public static void hideKeyboard(Activity activity) {
        View v = activity.getWindow().getDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Places the user opened from search, kept per active app id under "history_<id>" (oldest
     * first). An empty stored string yields an empty array.
     */
    public static Attraction[] getRecentPlaces() {
        String saved = Prefs.getStringPref("history_" + getActiveAppId(), "");
        if (!saved.isEmpty()) {
            return new Gson().fromJson(saved, Attraction[].class);
        } else {
            return new Attraction[0];
        }
    }

    /**
     * The tids of the category layers drawn on the map, in loading order.
     */
    public static int[] getCategoryIds() {
        return new int[]{18, 19, 8, 51, 103, 105, 20};
    }

    /**
     * Called after another region was made active: the route planned in the previous region is
     * dropped, so the app starts the new region with no route.
     */
    public static void reloadApp(Activity activity) {
        RouteState routeState = RouteState.getInstance();
        routeState.primaryRoute = null;
        routeState.secondaryRoute = null;
        routeState.selectedIndex = 0;
    }

    public static RegionItem[] getSavedCities() {
        String saved = Prefs.getStringPref("saved_cities", "");
        Gson gson = new Gson();
        if (!saved.isEmpty()) {
            return gson.fromJson(saved, RegionItem[].class);
        } else {
            return new RegionItem[0];
        }
    }

    /**
     * Sizes a hash table so that requestedSize entries fit under a 0.75 load factor. Example: 12
     * gives (int)(12 / 0.75 + 1) = 17; 2 gives 3; values of 2^30 or more give Integer.MAX_VALUE.
     * Negative input is returned unchanged.
     */
    public static final int tableCapacity(int requestedSize) {
        if (requestedSize >= 0) {
            return requestedSize < 3 ? requestedSize + 1 : requestedSize < 1073741824 ? (int)((float) requestedSize / 0.75F + 1.0F) : Integer.MAX_VALUE;
        } else {
            return requestedSize;
        }
    }

    /**
     * Fills an empty hintText from the nearest ancestor that implements WithHint. Nothing changes
     * when the connection is null or a hint is already set.
     */
    public static void copyHintFromParent(View v, EditorInfo outAttrs, InputConnection connection) {
        if (connection != null && outAttrs.hintText == null) {
            // The walk stops at the first parent that is not a View, such as the view root.
            for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
                if (p instanceof WithHint) {
                    outAttrs.hintText = ((WithHint) p).getHint();
                    return;
                }
            }
        }
    }

    /**
     * Subtracts n from requested in a CAS loop. Long.MAX_VALUE is left unchanged. A result below
     * zero is reported through RxJavaPlugins.onError and stored as 0.
     */
    public static void produceCapped(AtomicLong requested, long n) {
        long r, u;
        do {
            r = requested.get();
            if (r == Long.MAX_VALUE) {
                return;
            }
            u = r - n;
            if (u < 0) {
                io.reactivex.plugins.RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + u));
                u = 0;
            }
        } while (!requested.compareAndSet(r, u));
    }

    public static void requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Stores the unit choice under "is_mil".
     */
    public static void setMil(boolean miles) {
        Prefs.putBoolPref("is_mil", miles);
    }

    /**
     * Only vehicle code 2 is stored as true; every other code is stored as false.
     */
    public static void setRouteFoot(int vehicle) {
        Prefs.putBoolPref("is_route_foot", vehicle == 2);
    }

    /**
     * Removes at most two leading dashes: "--name" and "-name" both give "name", "---name" gives
     * "-name", and null returns null.
     */
    public static String stripDashes(String in) {
        if (in == null) {
            return null;
        }
        int offset = 0;
        offset = in.startsWith("--") ? 2 : in.startsWith("-") ? 1 : offset;
        return in.substring(offset, in.length());
    }

    /**
     * Rethrows VirtualMachineError, ThreadDeath and LinkageError; any other throwable returns
     * normally so the caller can handle it.
     */
    public static void rethrowIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (!(t instanceof ThreadDeath)) {
            if (t instanceof LinkageError) {
                throw (LinkageError) t;
            }
            return;
        }
        throw (ThreadDeath) t;
    }

    /**
     * The target's canonical path must lie inside the folder, otherwise the method throws
     * SecurityException. Missing parent directories are created first, and both streams are
     * closed when the copy ends or fails.
     */
    public static void extractEntry(ZipFile zipFile, ZipEntry zipEntry, String folder) throws IOException {
        // Appending File.separator stops a sibling such as "/out2/x" from passing as inside
        // "/out", and the canonical paths resolve ".." segments before the comparison.
        if (new File(folder, zipEntry.getName()).getCanonicalPath().startsWith(new File(folder).getCanonicalPath() + File.separator)) {
            if (zipEntry.isDirectory()) {
                File directory = new File(folder, zipEntry.getName());
                if (directory.exists()) {
                    return;
                }
                mkdirsOrThrow(directory);
                return;
            }
            File target = new File(folder, zipEntry.getName());
            // The parent folder is created on demand because an archive may list a file before its
            // directory entry, or omit the directory entry entirely.
            if (!target.getParentFile().exists()) {
                mkdirsOrThrow(target.getParentFile());
            }
            try (BufferedInputStream input = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                 BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(target))) {
                byte[] buffer = new byte[4096];
                int read;
                while (-1 != (read = input.read(buffer))) {
                    output.write(buffer, 0, read);
                }
            }
        } else {
            throw new SecurityException("SecurityException");
        }
    }

    /**
     * Adds n to the counter in a CAS loop. Long.MAX_VALUE stays unchanged, and a sum that
     * overflows past it is stored as Long.MAX_VALUE. Example: a counter of Long.MAX_VALUE - 1 plus
     * 5 wraps negative and is saved as Long.MAX_VALUE.
     */
    public static void addCapped(AtomicLong requested, long n) {
        long c, u;
        do {
            c = requested.get();
            if (c == Long.MAX_VALUE) {
                break;
            }
            u = c + n;
            if (u < 0) {
                u = Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(c, u));
    }

    /**
     * A null folder extracts next to the zip file. The method returns false on any exception, and
     * entries written before the failure stay on disk.
     */
    public static boolean unzip(File archive, String folder) {
        if (folder == null) {
            folder = archive.getParent();
        }
        try (ZipFile zipFile = new ZipFile(archive)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                extractEntry(zipFile, entries.nextElement(), folder);
            }
            return true;
        } catch (IOException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the stored cities, removes any with the same id, appends the new one and writes the
     * list back, so the most recently saved city is always last and ids stay unique. Each compared
     * id must be non-null.
     */
    public static void saveCity(RegionItem city) {
        ArrayList cities;
        String saved = Prefs.getStringPref("saved_cities", "");
        Gson gson = new Gson();
        if (!saved.isEmpty()) {
            RegionItem[] savedCities = gson.fromJson(saved, RegionItem[].class);
            cities = new ArrayList();
            cities.addAll(Arrays.asList(savedCities));
        } else {
            cities = new ArrayList();
        }
        Iterator iterator = cities.iterator();
        while (iterator.hasNext()) {
            if (((RegionItem) iterator.next()).id.equals(city.id)) {
                iterator.remove();
            }
        }
        cities.add(city);
        Prefs.putStringPref("saved_cities", gson.toJson(cities));
    }

    public static void checkPositive(int n, String name) {
        if (n <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + n);
        }
    }

    /**
     * Renders one character per bucket over counters[0..fill] inclusive, so counters needs at
     * least fill + 1 elements. Each character shows the share of nonzero counters in its bucket:
     * '.' for none, then '1' to '9', and 'X' for most or all.
     */
    public static String histogram(long[] counters, int fill, int possibleRates) {
        StringBuilder rates = new StringBuilder();
        char[] possibleRatesRaw = ".123456789X".toCharArray();
        int previousEnd = -1;
        for (int i = 1; i <= possibleRates; ++i) {
            // The bucket ends at i * fill / possibleRates; the product is computed in long to
            // avoid int overflow. When fill < possibleRates some ends repeat; those buckets are
            // skipped. Example: with fill 2 and possibleRates 4 the ends are 0, 0, 1, 1, 2, which
            // gives three buckets.
            int end = (int) (((long) i * fill) / possibleRates);
            if (previousEnd + 1 <= end) {
                int count = 0;
                int numCount = 0;
                for (int j = previousEnd + 1; j <= end; ++j) {
                    ++count;
                    if (counters[j] != 0) {
                        ++numCount;
                    }
                }
                // Scales the nonzero count to 0..11 and caps it at 10. Example: 1 nonzero of 2
                // gives 11 / 2 = 5, so '5'; 2 of 2 gives 11, capped to 'X'.
                int rate = Math.min(possibleRatesRaw.length - 1, (numCount * possibleRatesRaw.length) / count);
                rates.append(possibleRatesRaw[rate]);
                previousEnd = end;
            }
        }
        // Skipped buckets leave the string short; spaces pad it to exactly possibleRates
        // characters.
        while (rates.length() < possibleRates) {
            rates.append(' ');
        }
        return rates.toString();
    }

    /**
     * Works like saveCity but keyed by uid and stored under the active app's favorites key. Saving
     * an attraction already present moves it to the end instead of duplicating it.
     */
    public static void saveFavorite(Attraction attraction) {
        ArrayList favorites;
        String saved = Prefs.getStringPref("favorites_" + getActiveAppId(), "");
        Gson gson = new Gson();
        if (!saved.isEmpty()) {
            Attraction[] savedFavorites = gson.fromJson(saved, Attraction[].class);
            favorites = new ArrayList();
            favorites.addAll(Arrays.asList(savedFavorites));
        } else {
            favorites = new ArrayList();
        }
        Iterator iterator = favorites.iterator();
        while (iterator.hasNext()) {
            if (((Attraction) iterator.next()).uid.equals(attraction.uid)) {
                iterator.remove();
            }
        }
        favorites.add(attraction);
        String json = gson.toJson(favorites);
        Prefs.putStringPref("favorites_" + getActiveAppId(), json);
    }

    /**
     * A null bundle writes nothing, not even the header, so the field is simply absent from the
     * parcel.
     */
    public static void writeBundle(Parcel parcel, int i, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        int iBeginObjectHeader = beginObjectHeader(parcel, i);
        parcel.writeBundle(bundle);
        finishObjectHeader(parcel, iBeginObjectHeader);
    }

    public static void writeStrongBinder(Parcel parcel, int i, IBinder iBinder) {
        if (iBinder == null) {
            return;
        }
        int iBeginObjectHeader = beginObjectHeader(parcel, i);
        parcel.writeStrongBinder(iBinder);
        finishObjectHeader(parcel, iBeginObjectHeader);
    }

    /**
     * Searches the first size elements of a, which must be ascending. A hit returns its index; a
     * miss returns ~insertionPoint. Example: {2, 5, 9} searching 6 ends with lo = 2 and returns
     * -3. The parameter order differs from binarySearchLongs.
     */
    public static int binarySearchInts(int size, int value, int[] a) {
        int hi = size - 1;
        int lo = 0;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int midVal = a[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                hi = mid - 1;
            }
        }
        return ~lo;
    }

    public static void writeParcelable(Parcel parcel, int i, Parcelable parcelable, int i2) {
        if (parcelable == null) {
            return;
        }
        int iBeginObjectHeader = beginObjectHeader(parcel, i);
        parcelable.writeToParcel(parcel, i2);
        finishObjectHeader(parcel, iBeginObjectHeader);
    }

    public static int binarySearchLongs(long[] array, int size, long value) {
        int to = size - 1;
        int from = 0;
        while (from <= to) {
            int mid = (from + to) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                from = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                to = mid - 1;
            }
        }
        return ~from;
    }

    public static void writeString(Parcel parcel, int i, String str) {
        if (str == null) {
            return;
        }
        int iBeginObjectHeader = beginObjectHeader(parcel, i);
        parcel.writeString(str);
        finishObjectHeader(parcel, iBeginObjectHeader);
    }

    public static void checkArgument(boolean value) {
        if (!value) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Writes the element count, then each element as a length-prefixed parcelable; a null element
     * is written as a single 0 instead.
     */
    public static void writeParcelableArray(Parcel parcel, int i, Parcelable[] parcelableArr, int i2) {
        if (parcelableArr == null) {
            return;
        }
        int iBeginObjectHeader = beginObjectHeader(parcel, i);
        int length = parcelableArr.length;
        parcel.writeInt(length);
        for (int i4 = 0; i4 < length; i4++) {
            Parcelable parcelable = parcelableArr[i4];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeSizedParcelable(parcel, parcelable, i2);
            }
        }
        finishObjectHeader(parcel, iBeginObjectHeader);
    }

    /**
     * Writes the field id with the upper 16 bits all set, which marks a size stored in its own
     * int, followed by a 0 placeholder for that size. The returned position is where the payload
     * starts, and finishObjectHeader needs it.
     */
    public static int beginObjectHeader(Parcel parcel, int i) {
        parcel.writeInt(i | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * OR-ing the two values tests both for a negative sign in one step. Comparing size - offset
     * with byteCount avoids the overflow that offset + byteCount could cause. Example: size 10,
     * offset 8, byteCount 3 throws.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * A missing key or a null value returns defaultVal. A value whose class is not assignable to
     * type throws IllegalStateException that names the key, the expected type and the actual type.
     */
    public static Object getTypedValue(Bundle bundle, String str, Class type, Object defaultVal) {
        Object obj = bundle.get(str);
        if (obj == null) {
            return defaultVal;
        }
        if (type.isAssignableFrom(obj.getClass())) {
            return obj;
        }
        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", str, type.getCanonicalName(), obj.getClass().getCanonicalName()));
    }

    public static int clamp(int value, int min, int max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    /**
     * mkdirs returns false when the directory already exists, so callers check existence first;
     * any other failure becomes a RuntimeException.
     */
    public static void mkdirsOrThrow(File file) {
        Log.d("ZipUtil", "Creating dir " + file.getName());
        if (!file.mkdirs()) {
            throw new RuntimeException("Can not create dir " + file);
        }
    }

    /**
     * Double and Long keep their numeric type under "value"; anything else is stored as its
     * toString(). A null value throws NullPointerException.
     */
    public static void putValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            bundle.putString("value", value.toString());
        }
    }

    /**
     * Writes an int placeholder, then the payload. It then seeks back, replaces the placeholder
     * with the payload byte length and returns to the end, so the reader sees a length prefix
     * followed by the data.
     */
    public static void writeSizedParcelable(Parcel parcel, Parcelable value, int parcelableFlags) {
        int iDataPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int iDataPosition2 = parcel.dataPosition();
        value.writeToParcel(parcel, parcelableFlags);
        int iDataPosition3 = parcel.dataPosition();
        parcel.setDataPosition(iDataPosition);
        parcel.writeInt(iDataPosition3 - iDataPosition2);
        parcel.setDataPosition(iDataPosition3);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Treats (left, top) as a point and (0, 0)-(right, bottom) as a rectangle, and returns the
     * largest distance from the point to the rectangle's four corners. Example: (0, 0, 3, 4) gives
     * corner distances 0, 3, 5 and 4, so the result is 5.
     */
    public static float maxCornerDistance(float left, float top, float right, float bottom) {
        float fHypot = (float) Math.hypot(0.0f - left, 0.0f - top);
        float f2 = (float) Math.hypot(right - left, 0.0f - top);
        float fHypot2 = (float) Math.hypot(right - left, bottom - top);
        float fHypot3 = (float) Math.hypot(0.0f - left, bottom - top);
        if (!(fHypot > f2) || !(fHypot > fHypot2) || !(fHypot > fHypot3)) {
            fHypot = (f2 > fHypot2 && f2 > fHypot3) ? f2 : fHypot2 > fHypot3 ? fHypot2 : fHypot3;
        }
        return fHypot;
    }

    /**
     * Expects the position returned by beginObjectHeader. It goes back 4 bytes to the size
     * placeholder, writes the payload length and restores the end position. Example: a 12-byte
     * payload stores 12 there.
     */
    public static void finishObjectHeader(Parcel parcel, int i) {
        int iDataPosition = parcel.dataPosition();
        parcel.setDataPosition(i - 4);
        parcel.writeInt(iDataPosition - i);
        parcel.setDataPosition(iDataPosition);
    }

    /**
     * Returns ceil(size * loadFactor), capped at size - 1 so it stays a valid index. Example: size
     * 10 with 0.25 gives 3; with 1.0 it gives 9.
     */
    public static int scaledCeilingIndex(double loadFactor, int size) {
        return Math.min(size - 1, (int) Math.ceil(size * loadFactor));
    }

    /**
     * Sizes below 65535 are packed into the upper 16 bits of a single int beside the id. Larger
     * sizes use the all-ones marker followed by a separate size int, the same layout
     * beginObjectHeader uses.
     */
    public static void writeHeader(Parcel parcel, int i, int size) {
        if (size >= 65535) {
            parcel.writeInt(i | (-65536));
            parcel.writeInt(size);
        } else {
            parcel.writeInt(i | (size << 16));
        }
    }

}
