package app.util;

import a3.b_2;
import a3.g3_2;

import a5.i_2;
import a5.n;
import a5.p_2;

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

import c5.j_2;

import com.soltato.all.myobjects.RegionItem;
import com.facebook.stetho.R;
import com.google.gson.JsonElement;

import d5.q_2;

import f7.l_2;
import f7.r_2;

import i2.e_2;

import j0.j0_2;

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

import l6.k_2;

import model.Attraction;

import app.billing.Prefs;

import s6.d_2;

import s7.a0_2;

import v7.f_2;

import app.measurement.q2_2;
import app.measurement.q3_2;
import app.measurement.s2_2;
import app.measurement.s6_2;
import app.measurement.t6_2;

public class AppUtils implements b_2, g3_2, j_2, l_2, e3.a_2, s2_2 {
    /**
     * AppUtils has no instance fields, so all these instances behave the same.
     */
    public static final AppUtils sharedUtilsA = new AppUtils();
    public static final AppUtils sharedUtilsB = new AppUtils();
    public static final AppUtils sharedUtilsC = new AppUtils();
    public static final AppUtils defaultInstance = new AppUtils();
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final int[] ELEVATION_ATTRS = { R.attr.elevation };
    public static AppUtils instance;
    public static l4.a_2 decoderFactory;

    public AppUtils() {
    }

    public AppUtils(int i) {
    }

    public AppUtils(e_2 availability) {
        new SparseIntArray();
        n4.b_2.n(availability);
    }

    /**
     * Rounds half away from zero to µs, ms or s and right-aligns the result in 6 characters. The
     * ±999500 cutoffs move values that would round to 1000 into the next unit. For example,
     * 1499999 ns gives "  1 ms", and 0 gives "  0 µs".
     */
    public static final String formatDuration(long timeNs) {
        String str;
        if (timeNs > -999500000) {
            if (timeNs > -999500) {
                if (timeNs <= 0) {
                    str = ((timeNs - 500) / 1000) + " \u00b5s";
                } else if (timeNs >= 999500) {
                    if (timeNs < 999500000) {
                        str = ((timeNs + 500000) / 1000000) + " ms";
                    } else {
                        str = ((timeNs + 500000000) / 1000000000) + " s ";
                    }
                } else {
                    str = ((timeNs + 500) / 1000) + " \u00b5s";
                }
            } else {
                str = ((timeNs - 500000) / 1000000) + " ms";
            }
        } else {
            str = ((timeNs - 500000000) / 1000000000) + " s ";
        }
        String formatted = String.format("%6s", Arrays.copyOf(new Object[]{ str }, 1));
        d_2.d(formatted, "java.lang.String.format(format, *args)");
        return formatted;
    }

    /**
     * As a signed byte, a continuation byte 0x80 to 0xBF lies in -128..-65. Any larger value is a
     * lead byte or ASCII.
     */
    public static boolean isNonContinuationByte(byte b) {
        return b > -65;
    }

    public static String getActiveAppId() {
        return Prefs.getStringPref("active_app_id", "");
    }

    /**
     * A column stored with backtick quotes is found on the second try. If neither name exists, the
     * method throws.
     */
    public static int getColumnIndex(Cursor cursor, String str) {
        int columnIndex = cursor.getColumnIndex(str);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        return cursor.getColumnIndexOrThrow("`" + str + "`");
    }

    /**
     * Favorites are kept per active app id. An empty stored string yields an empty array.
     */
    public static Attraction[] getFavorites() {
        String stringPref = Prefs.getStringPref("favorites_" + getActiveAppId(), "");
        i_2 gson = new i_2();
        if (!stringPref.isEmpty()) {
            return (Attraction[]) gson.d(Attraction[].class, stringPref);
        } else {
            return new Attraction[0];
        }
    }

    /**
     * Primitive classes become their wrapper types, for example int becomes Integer. Other classes
     * are returned as they are.
     */
    public static final Class toJavaClass(x6.a_2 kClass) {
        d_2.e(kClass, "<this>");
        Class javaClass = ((s6.b_2) kClass).a();
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        String name = javaClass.getName();
        switch (name) {
            case "boolean":
                javaClass = Boolean.class;
                break;
            case "char":
                javaClass = Character.class;
                break;
            case "byte":
                javaClass = Byte.class;
                break;
            case "short":
                javaClass = Short.class;
                break;
            case "int":
                javaClass = Integer.class;
                break;
            case "float":
                javaClass = Float.class;
                break;
            case "long":
                javaClass = Long.class;
                break;
            case "double":
                javaClass = Double.class;
                break;
            case "void":
                javaClass = Void.class;
                break;
        }
        return javaClass;
    }

    /**
     * Styles 0 to 3 follow DateFormat FULL, LONG, MEDIUM and SHORT, and time styles 0 and 1 share
     * one pattern. Locale.US fixes the month names regardless of the device locale.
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
        Locale locale = Locale.US;
        return new SimpleDateFormat(pattern + " " + time, locale);
    }

    public static void hideKeyboard(Activity activity) {
        View v = activity.getWindow().getDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static final List singletonListOf(Object element) {
        List singletonList = Collections.singletonList(element);
        d_2.d(singletonList, "singletonList(element)");
        return singletonList;
    }

    public static RegionItem[] getSavedCities() {
        String stringPref = Prefs.getStringPref("saved_cities", "");
        i_2 gson = new i_2();
        if (!stringPref.isEmpty()) {
            return (RegionItem[]) gson.d(RegionItem[].class, stringPref);
        } else {
            return new RegionItem[0];
        }
    }

    /**
     * Returns a capacity that holds requestedSize entries at a 0.75 load factor. For example, 12
     * gives 17, values below 3 give n + 1, and values from 2^30 up give Integer.MAX_VALUE.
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
     * Returns a power of two, at least 4 and at most 2^30, that is strictly larger than elements /
     * loadFactor. For example, 10 elements at 0.75 gives ceil 14, which rounds up to 16. Zero
     * elements gives 4, and a negative count throws.
     */
    public static int calculateTableSize(double loadFactor, int elements) {
        Object[] objArr;
        if (!(elements < 0)) {
            long ceil = (long) Math.ceil(elements / loadFactor);
            // Rounds up to the next power of two, strictly above the element count.
            long bits = (ceil == elements ? ceil + 1L : ceil) - 1L;
            long bits1 = bits | (bits >> 1);
            long bits2 = bits1 | (bits1 >> 2);
            long bits3 = bits2 | (bits2 >> 4);
            long bits4 = bits3 | (bits3 >> 8);
            long bits5 = bits4 | (bits4 >> 16);
            long max = Math.max(4L, (bits5 | (bits5 >> 32)) + 1L);
            if (max > 0x40000000L) {
                objArr = new Object[2];
                objArr[0] = Integer.valueOf(elements);
                objArr[1] = Double.valueOf(loadFactor);
                throw new b2.g_2(null, "Maximum array size exceeded for this load factor (elements: %d, load factor: %f)", objArr);
            } else {
                return (int) max;
            }
        } else {
            throw new IllegalArgumentException("Number of elements must be >= 0: " + elements);
        }
    }

    public static int nextTableSize(int i, int expectedEntries, double loadFactor) {
        // Doubling 2^30 would overflow int, so growth stops there. The other two arguments are
        // used only in the message.
        if (i == 0x40000000) {
            Object[] objArr = new Object[2];
            objArr[0] = Integer.valueOf(expectedEntries);
            objArr[1] = Double.valueOf(loadFactor);
            throw new b2.g_2(null, "Maximum array size exceeded for this load factor (elements: %d, load factor: %f)", objArr);
        } else {
            return i << 1;
        }
    }

    public static void copyHintFromParent(View v, EditorInfo outAttrs, InputConnection connection) {
        if (connection != null && outAttrs.hintText == null) {
            for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
                if (p instanceof WithHint) {
                    outAttrs.hintText = ((WithHint) p).getHint();
                    return;
                }
            }
        }
    }

    /**
     * Zero elements give k_2.a and one gives a singleton list. With two or more, the given list
     * itself is returned, so later changes to it show through.
     */
    public static final List toImmutableList(ArrayList arrayList) {
        int i = arrayList.size();
        return i != 0 ? i != 1 ? arrayList : singletonListOf(arrayList.get(0)) : k_2.a;
    }

    /**
     * isEmpty is cleared only after reader.O() returns, so an EOFException thrown from that call
     * yields n.a instead of an error. The EOFException catch must stay in the inner try, since the
     * outer IOException catch would otherwise take it first.
     */
    public static JsonElement parseJsonElement(i5.a_2 reader) {
        boolean isEmpty = true;
        try {
            try {
                reader.O();
                isEmpty = false;
                return q_2.y.a(reader);
            } catch (EOFException e) {
                if (isEmpty) {
                    return n.a;
                } else {
                    throw new p_2(e);
                }
            } catch (NumberFormatException e3) {
                throw new p_2(e3);
            }
        } catch (i5.c e2) {
            throw new p_2(e2);
        } catch (IOException e4) {
            throw new a5.m_2(e4);
        }
    }

    /**
     * Subtracts n from requested in a CAS loop. Long.MAX_VALUE is left unchanged. A result below
     * zero is reported through g6.a_2.b and stored as 0.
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
                g6.a_2.b(new IllegalStateException("More produced than requested: " + u));
                u = 0;
            }
        } while (!requested.compareAndSet(r, u));
    }

    public static void requireNonNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    /**
     * Returns the index of the first entry among the first e.length entries of f that is greater
     * than pos. For example, with ends [3, 7], pos 2 gives 0 and pos 3 gives 1.
     */
    public static final int segmentIndex(a0_2 $this$segment, int pos) {
        d_2.e($this$segment, "$this$segment");
        int[] directory = $this$segment.f;
        int value = pos + 1;
        int length = $this$segment.e.length;
        d_2.e(directory, "$this$binarySearch");
        int low = 0;
        int high = length - 1;
        int result;
        while (true) {
            if (low > high) {
                result = -low - 1;
                break;
            }
            int mid = (low + high) >>> 1;
            int midValue = directory[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue > value) {
                high = mid - 1;
            } else {
                result = mid;
                break;
            }
        }
        // A miss returns -(insertion point) - 1, and ~ turns that back into the insertion point.
        return result < 0 ? ~result : result;
    }

    public static void setDrawableElevation(View view, float f) {
        Drawable background = view.getBackground();
        if (background instanceof d4.g_2) {
            ((d4.g_2) background).m(f);
        }
    }

    public static void setMil(boolean z) {
        Prefs.putBoolPref("is_mil", z);
    }

    public static void refreshElevation(View v) {
        Drawable background = v.getBackground();
        if (background instanceof d4.g_2) {
            applyElevationOffset(v, (d4.g_2) background);
        }
    }

    /**
     * Runs only when shadowDrawable.a.b is set and its flag a is true. It stores the sum of
     * j0.a0_2.i_2.i over all View ancestors and calls v() only when that sum changes.
     */
    public static void applyElevationOffset(View anchor, d4.g_2 shadowDrawable) {
        s3.a_2 bVar = shadowDrawable.a.b;
        if (!(bVar != null && bVar.a)) {
            return;
        }
        float ret = 0.0f;
        for (ViewParent parent = anchor.getParent(); parent instanceof View; parent = parent.getParent()) {
            View vParent = (View) parent;
            WeakHashMap<View, j0_2> weakHashMap2 = j0.a0_2.a;
            ret += j0.a0_2.i_2.i(vParent);
        }
        if (shadowDrawable.a.m != ret) {
            shadowDrawable.a.m = ret;
            shadowDrawable.v();
        }
    }

    /**
     * Only the value 2 stores true.
     */
    public static void setRouteFoot(int i) {
        Prefs.putBoolPref("is_route_foot", i == 2);
    }

    public static void fail(String message) {
        StringBuilder str = new StringBuilder("Should never reach here");
        if (message != null) {
            str.append(": ");
            str.append(message);
        }
        throw new b2.g_2(str.toString());
    }

    /**
     * Keeps a and b and uses the magnitude of step, which must be positive. A current step of 0 or
     * below makes the new step negative.
     */
    public static final w6.a_2 withStep(w6.a_2 $this$step, int step) {
        d_2.e($this$step, "<this>");
        int currentStep = $this$step.c;
        if (!(step > 0)) {
            throw new IllegalArgumentException("Step must be positive, was: " + Integer.valueOf(step) + ".");
        }
        if (currentStep <= 0) {
            step = -step;
        }
        return new w6.a_2($this$step.a, $this$step.b, step);
    }

    /**
     * Removes at most two leading dashes, so "---x" becomes "-x".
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
     * Returns the property as a long, or defaultValue if it is absent or unreadable under a
     * SecurityManager. A default is returned without a range check. A present value that is not a
     * base-10 long, or that lies outside [minValue, maxValue], throws IllegalStateException.
     */
    public static final long getSystemLong(String propertyName, long defaultValue, long minValue, long maxValue) {
        int i = d7.i_2.a;
        String value = null;
        try {
            value = System.getProperty(propertyName);
        } catch (SecurityException unused) {
        }
        if (value != null) {
            n4.b_2.p(10);
            // Parses the value as a base-10 long; stays null when it is not one.
            Long parsed = null;
            int length = value.length();
            parse:
            {
                if (length == 0) {
                    break parse;
                }
                char firstChar = value.charAt(0);
                int start;
                boolean isNegative;
                // Digits are accumulated as a negative number so that Long.MIN_VALUE can be
                // reached. Positive input is capped at -Long.MAX_VALUE and negated at the end.
                long limit = -Long.MAX_VALUE;
                if (firstChar < '0') {
                    // A lone "+" or "-" has no digits and counts as unrecognized.
                    if (length == 1) {
                        break parse;
                    }
                    start = 1;
                    if (firstChar == '-') {
                        isNegative = true;
                        limit = Long.MIN_VALUE;
                    } else if (firstChar == '+') {
                        isNegative = false;
                    } else {
                        break parse;
                    }
                } else {
                    start = 0;
                    isNegative = false;
                }
                // This is Long.MIN_VALUE / 36, a loose first bound. The first time result passes
                // it, the bound is tightened to limit / 10 for this radix.
                long limitForMaxRadix = -256204778801521550L;
                long limitBeforeMul = limitForMaxRadix;
                long result = 0L;
                for (int index = start; index < length; index++) {
                    int digit = Character.digit((int) value.charAt(index), 10);
                    if (digit < 0) {
                        break parse;
                    }
                    if (result < limitBeforeMul) {
                        if (limitBeforeMul != limitForMaxRadix) {
                            break parse;
                        }
                        limitBeforeMul = limit / 10;
                        if (result < limitBeforeMul) {
                            break parse;
                        }
                    }
                    result *= 10;
                    // Checks before subtracting, so a value one past the limit is caught without
                    // overflowing.
                    if (result < limit + digit) {
                        break parse;
                    }
                    result -= digit;
                }
                parsed = isNegative ? result : -result;
            }
            if (parsed == null) {
                throw new IllegalStateException("System property '" + propertyName + "' has unrecognized value '" + value + "'");
            }
            defaultValue = parsed;
            if (!(minValue <= defaultValue && defaultValue <= maxValue)) {
                throw new IllegalStateException("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue
                        + ", but is '" + defaultValue + "'");
            }
        }
        return defaultValue;
    }

    /**
     * Mask bit 4 forces the minimum to 1, and bit 8 lifts the maximum to Integer.MAX_VALUE. Both
     * bounds are int values, so the result always fits in an int.
     */
    public static int getSystemInt(String propertyName, int defaultValue, int minValue, int maxValue, int mask) {
        return (int) getSystemLong(propertyName, defaultValue, (mask & 4) != 0 ? 1 : minValue, (mask & 8) != 0 ? 2147483647 : maxValue);
    }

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
     * Returns a lowercase ASCII host, or null if it is invalid. Text with ':' is treated as IPv6,
     * with or without brackets, and the result has no brackets. For example,
     * "[2001:db8:0:0:0:0:2:1]" becomes "2001:db8::2:1", and an address that parses to 4 bytes is
     * given in dotted form.
     */
    public static final String toCanonicalHost(String $this$toCanonicalHost) {
        d_2.e($this$toCanonicalHost, "$this$toCanonicalHost");
        if (z6.k_2.M0($this$toCanonicalHost, ":")) {
            InetAddress inetAddress;
            if (z6.g_2.L0($this$toCanonicalHost, "[", false) && $this$toCanonicalHost.endsWith("]")) {
                inetAddress = parseIpv6($this$toCanonicalHost, 1, $this$toCanonicalHost.length() - 1);
            } else {
                inetAddress = parseIpv6($this$toCanonicalHost, 0, $this$toCanonicalHost.length());
            }
            if (inetAddress != null) {
                byte[] address = inetAddress.getAddress();
                if (address.length != 16) {
                    if (address.length == 4) {
                        return inetAddress.getHostAddress();
                    } else {
                        throw new AssertionError("Invalid IPv6 address: '" + $this$toCanonicalHost + "'");
                    }
                } else {
                    // Finds the longest run of zero groups (at least two) to write as "::".
                    int longestRunOffset = -1;
                    int longestRunLength = 0;
                    int runEnd;
                    for (int i2 = 0; i2 < address.length; i2 = runEnd + 2) {
                        runEnd = i2;
                        // Checking runEnd < 16 first keeps address[runEnd + 1] in bounds.
                        while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                            runEnd += 2;
                        }
                        int runLength = runEnd - i2;
                        // A single zero group stays "0", and only runs of two or more groups are
                        // compressed. The strict '>' keeps the earliest of equally long runs.
                        if (runLength > longestRunLength && runLength >= 4) {
                            longestRunOffset = i2;
                            longestRunLength = runLength;
                        }
                    }
                    s7.g_2 sinkVar = new s7.g_2();
                    int i5 = 0;
                    while (i5 < address.length) {
                        // A run at the start prints one ':' here, and the next group adds its own
                        // ':' prefix, giving "::1". A run at the end needs the second ':' below,
                        // giving "1::".
                        if (i5 == longestRunOffset) {
                            sinkVar.L(':');
                            i5 += longestRunLength;
                            if (i5 == 16) {
                                sinkVar.L(':');
                            }
                        } else {
                            if (i5 > 0) {
                                sinkVar.L(':');
                            }
                            byte[] bArr = g7.c.a;
                            sinkVar.N((address[i5] & 0xff) << 8 | address[i5 + 1] & 0xff);
                            i5 += 2;
                        }
                    }
                    return sinkVar.H();
                }
            } else {
                return null;
            }
        } else {
            try {
                String ascii = IDN.toASCII($this$toCanonicalHost);
                d_2.d(ascii, "IDN.toASCII(host)");
                // Locale.US keeps lowercasing independent of the device locale. Locales such as
                // Turkish map 'I' differently.
                Locale locale = Locale.US;
                d_2.d(locale, "Locale.US");
                String lowerCase = ascii.toLowerCase(locale);
                d_2.d(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
                if (lowerCase.length() == 0) {
                    return null;
                }
                boolean hasInvalidChar = false;
                int length = lowerCase.length();
                for (int i2 = 0; i2 < length; i2++) {
                    char charAt = lowerCase.charAt(i2);
                    if (charAt <= 31 || charAt >= 127 || z6.k_2.Q0(" #%/:?@[\\]", charAt, 0, false, 6) != -1) {
                        hasInvalidChar = true;
                        break;
                    }
                }
                if (hasInvalidChar) {
                    return null;
                }
                return lowerCase;
            } catch (IllegalArgumentException unused) {
                return null;
            }
        }
    }

    /**
     * Copies the first entry. An empty map throws NoSuchElementException from next().
     */
    public static final Map singleEntryMap(LinkedHashMap $this$singleEntry) {
        d_2.e($this$singleEntry, "<this>");
        Map.Entry entry = (Map.Entry) $this$singleEntry.entrySet().iterator().next();
        Map singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        d_2.d(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return singletonMap;
    }

    /**
     * The end is exclusive. rangeTo - 1 would wrap at Integer.MIN_VALUE, so w6.c.d is returned
     * instead.
     */
    public static final w6.c rangeUntil(int start, int rangeTo) {
        return rangeTo <= Integer.MIN_VALUE ? w6.c.d : new w6.c(start, rangeTo - 1);
    }

    public static final void logFrame(i7.a_2 task, i7.c queue, String direction) {
        Logger logger = i7.d_2.i;
        StringBuilder sb = new StringBuilder();
        sb.append(queue.f);
        sb.append(" ");
        sb.append(String.format("%-22s", Arrays.copyOf(new Object[]{direction}, 1)));
        sb.append(": ");
        sb.append(task.c_3);
        logger.fine(sb.toString());
    }

    /**
     * The target's canonical path must start with str, otherwise the method throws
     * SecurityException. Missing parent directories are created first, and the streams are closed
     * in the finally block.
     */
    public static void extractEntry(ZipFile zipFile, ZipEntry zipEntry, String str) throws IOException {
        if (new File(str, zipEntry.getName()).getCanonicalPath().startsWith(str)) {
            if (zipEntry.isDirectory()) {
                File file2 = new File(str, zipEntry.getName());
                if (file2.exists()) {
                    return;
                }
                mkdirsOrThrow(file2);
                return;
            }
            File file3 = new File(str, zipEntry.getName());
            if (!file3.getParentFile().exists()) {
                mkdirsOrThrow(file3.getParentFile());
            }
            BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file3));
            try {
                int ignored = f_2.a;
                byte[] bArr = new byte[4096];
                int read;
                while (-1 != (read = bufferedInputStream.read(bArr))) {
                    bufferedOutputStream.write(bArr, 0, read);
                }
            } finally {
                bufferedOutputStream.close();
                bufferedInputStream.close();
            }
        } else {
            throw new SecurityException("SecurityException");
        }
    }

    /**
     * Adds n in a CAS loop, saturating at Long.MAX_VALUE. A sum that wraps negative, such as MAX -
     * 1 + 5, is stored as MAX.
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
     * A null str extracts next to the zip file. The method returns false on any exception, and
     * entries written before the failure stay on disk.
     */
    public static boolean unzip(File file, String str) {
        if (str == null) {
            str = file.getParent();
        }
        try {
            ZipFile zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                extractEntry(zipFile, entries.nextElement(), str);
            }
            return true;
        } catch (IOException e2) {
            e2.getLocalizedMessage();
            return false;
        } catch (Exception e3) {
            e3.getLocalizedMessage();
            return false;
        }
    }

    /**
     * An entry with the same id is removed before city is appended, so saving again moves it to
     * the end. The key is shared by every app id.
     */
    public static void saveCity(RegionItem city) {
        ArrayList arrayList;
        String stringPref = Prefs.getStringPref("saved_cities", "");
        i_2 gson = new i_2();
        if (!stringPref.isEmpty()) {
            RegionItem[] regionItemArr = (RegionItem[]) gson.d(RegionItem[].class, stringPref);
            ArrayList arrayList2 = new ArrayList();
            arrayList2.addAll(Arrays.asList(regionItemArr));
            arrayList = arrayList2;
        } else {
            arrayList = new ArrayList();
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (((RegionItem) it.next()).id.equals(city.id)) {
                it.remove();
            }
        }
        arrayList.add(city);
        Prefs.putStringPref("saved_cities", gson.k(arrayList));
    }

    public static void checkPositive(int n, String name) {
        if (n <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + n);
        }
    }

    public static final void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
        d_2.e($this$addSuppressed, "<this>");
        d_2.e(exception, "exception");
        // A throwable cannot suppress itself, because Throwable.addSuppressed rejects that, so the
        // call is skipped.
        if ($this$addSuppressed == exception) {
            return;
        }
        o6.b_2.a.a($this$addSuppressed, exception);
    }

    /**
     * Splits counters[0..fill] into possibleRates buckets, so counters must have more than fill
     * entries. Each bucket shows the share of non-zero counters: '.' for none, 'X' for all. For
     * example, 3 of 4 non-zero gives 33 / 4 = 8, so '8'.
     */
    public static String histogram(long[] counters, int fill, int possibleRates) {
        StringBuilder rates = new StringBuilder();
        char[] possibleRatesRaw = ".123456789X".toCharArray();
        int previousEnd = -1;
        for (int i = 1; i <= possibleRates; ++i) {
            int end = (int) (((long) i * fill) / possibleRates);
            // A bucket whose end does not move past the previous one is skipped. The result is
            // padded with spaces to possibleRates characters.
            if (previousEnd + 1 <= end) {
                int count = 0;
                int numCount = 0;
                for (int j = previousEnd + 1; j <= end; ++j) {
                    ++count;
                    if (counters[j] != 0) {
                        ++numCount;
                    }
                }
                int rate = Math.min(possibleRatesRaw.length - 1, (numCount * possibleRatesRaw.length) / count);
                rates.append(possibleRatesRaw[rate]);
                previousEnd = end;
            }
        }
        while (rates.length() < possibleRates) {
            rates.append(' ');
        }
        return rates.toString();
    }

    /**
     * Same replace-then-append rule as saveCity, matched on uid and stored per active app id.
     */
    public static void saveFavorite(Attraction attraction) {
        ArrayList arrayList;
        Integer attractionId = attraction.uid;
        String stringPref = Prefs.getStringPref("favorites_" + getActiveAppId(), "");
        i_2 gson = new i_2();
        if (!stringPref.isEmpty()) {
            Attraction[] attractions = (Attraction[]) gson.d(Attraction[].class, stringPref);
            ArrayList arrayList2 = new ArrayList();
            arrayList2.addAll(Arrays.asList(attractions));
            arrayList = arrayList2;
        } else {
            arrayList = new ArrayList();
        }
        arrayList.size();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (((Attraction) it.next()).uid.equals(attraction.uid)) {
                it.remove();
            }
        }
        arrayList.add(attraction);
        arrayList.size();
        String json = gson.k(arrayList);
        Prefs.putStringPref("favorites_" + getActiveAppId(), json);
    }

    public static void writeJson(JsonElement jsonElement, i5.b_2 writer) {
        q_2.y.write(writer, jsonElement);
    }

    /**
     * A transform takes precedence. A Character is appended as a char, and null is appended as
     * "null".
     */
    public static final void appendElement(StringBuilder $this$appendElement, Object element, r6.l_2 transform) throws IOException {
        CharSequence sequence;
        if (transform != null) {
            sequence = (CharSequence) transform.c(element);
        } else if (element != null && !(element instanceof CharSequence)) {
            if (element instanceof Character) {
                Character c = (Character) element;
                $this$appendElement.append(c.charValue());
                return;
            }
            sequence = String.valueOf(element);
        } else {
            sequence = (CharSequence) element;
        }
        $this$appendElement.append(sequence);
    }

    public static void writeBundle(Parcel parcel, int i, Bundle bundle) {
        // A null value writes nothing, so the field is simply absent from the parcel.
        if (bundle == null) {
            return;
        }
        int iBeginObjectHeader = beginObjectHeader(parcel, i);
        parcel.writeBundle(bundle);
        finishObjectHeader(parcel, iBeginObjectHeader);
    }

    public static final boolean regionMatches(int aOffset, int bOffset, int byteCount, byte[] a, byte[] b) {
        d_2.e(a, "a");
        d_2.e(b, "b");
        for (int i2 = 0; i2 < byteCount; i2++) {
            if (a[i2 + aOffset] != b[i2 + bOffset]) {
                return false;
            }
        }
        return true;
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
     * Searches only a[0..size). It returns an index holding value, or ~insertion point when value
     * is absent. For example, [2, 5, 9] with 6 returns -3.
     */
    public static int binarySearchInts(int size, int value, int[] a) {
        int hi = size - 1;
        int lo = 0;
        while (lo <= hi) {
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

    public static void writeParcelableArray(Parcel parcel, int i, Parcelable[] parcelableArr, int i2) {
        if (parcelableArr == null) {
            return;
        }
        int iBeginObjectHeader = beginObjectHeader(parcel, i);
        int length = parcelableArr.length;
        // The count comes first, then each element: a 0 for a null element, or a length-prefixed
        // payload.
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

    public static void checkLoadFactor(double loadFactor) {
        // The bounds are the float values of 0.01 and 0.99 widened to double, and both ends are
        // allowed.
        if (loadFactor < 0.009999999776482582 || loadFactor > 0.9900000095367432) {
            Object[] objArr = new Object[3];
            objArr[0] = Double.valueOf(0.009999999776482582);
            objArr[1] = Double.valueOf(0.9900000095367432);
            objArr[2] = Double.valueOf(loadFactor);
            throw new b2.g_2(null, "The load factor should be in range [%.2f, %.2f]: %f", objArr);
        }
    }

    /**
     * Writes the field id with 0xFFFF in the high half, then a zero placeholder for the length. It
     * returns the position where the payload starts, which finishObjectHeader needs.
     */
    public static int beginObjectHeader(Parcel parcel, int i) {
        parcel.writeInt(i | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * (offset | byteCount) < 0 catches either value being negative. Comparing size - offset avoids
     * overflow in offset + byteCount.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * A missing or null value gives defaultVal. A value of another type throws
     * IllegalStateException.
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
     * Uses C-style escapes, and printable ASCII from 32 to 126 is copied as is. For example, byte
     * 27 becomes "\033".
     */
    public static String escapeBytes(q2_2 bytes) {
        String escapeBytes;
        StringBuilder sb = new StringBuilder(bytes.l());
        for (int i = 0; i < bytes.l(); i++) {
            int bB = bytes.b(i);
            switch (bB) {
                case 7:
                    escapeBytes = "\\a";
                    break;
                case 8:
                    escapeBytes = "\\b";
                    break;
                case 9:
                    escapeBytes = "\\t";
                    break;
                case 10:
                    escapeBytes = "\\n";
                    break;
                case 11:
                    escapeBytes = "\\v";
                    break;
                case 12:
                    escapeBytes = "\\f";
                    break;
                case 13:
                    escapeBytes = "\\r";
                    break;
                case 34:
                    escapeBytes = "\\\"";
                    break;
                case 39:
                    escapeBytes = "\\'";
                    break;
                case 92:
                    escapeBytes = "\\\\";
                    break;
                default:
                    // Non-printable bytes are written as three-digit octal escapes.
                    if (bB < 32 || bB > 126) {
                        sb.append('\\');
                        sb.append((char) (((bB >>> 6) & 3) + 48));
                        sb.append((char) (((bB >>> 3) & 7) + 48));
                        bB = (bB & 7) + 48;
                    }
                    sb.append((char) bB);
                    // The default branch has already written its output, so continue skips the
                    // shared append below.
                    continue;
            }
            sb.append(escapeBytes);
        }
        return sb.toString();
    }

    /**
     * With no earlier exception, a failure in close propagates. Otherwise that failure is attached
     * to th as suppressed, so th is not replaced.
     */
    public static final void closeFinally(Closeable closeable, Throwable th) {
        if (closeable != null) {
            if (th == null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                return;
            }
            try {
                closeable.close();
            } catch (Throwable th2) {
                addSuppressed(th, th2);
            }
        }
    }

    /**
     * Writes one supplementary code point as a surrogate pair at chars[index] and chars[index +
     * 1]. The shift test accepts only code points in planes 1 to 16, which rules out overlong
     * forms and values above U+10FFFF. For U+1F600 the pair is 0xD83D (0x7D + 0xD7C0) and 0xDE00
     * (0x200 + 0xDC00).
     */
    public static void decode4ByteUtf8(byte byte1, byte byte2, byte byte3, byte byte4, char[] chars, int index) throws q3_2 {
        if (isNonContinuationByte(byte2) || (((byte2 + 112) + (byte1 << 28)) >> 30) != 0 || isNonContinuationByte(byte3) || isNonContinuationByte(byte4)) {
            throw q3_2.d();
        }
        int iGetCodePoint = (byte4 & 63) | ((byte2 & 63) << 12) | ((byte3 & 63) << 6) | ((byte1 & 7) << 18);
        chars[index] = (char) ((iGetCodePoint >>> 10) + 55232);
        chars[index + 1] = (char) ((iGetCodePoint & 1023) + 56320);
    }

    public static l4.a_2 createDecoderFactory(int argIdx) {
        if (argIdx != 0) {
            return argIdx != 1 ? new d4.j_2() : new d4.d_2();
        }
        return new d4.j_2();
    }

    public static void decode3ByteUtf8(byte byte1, byte byte2, byte byte3, char[] trg, int index) throws q3_2 {
        // Rejects an overlong E0 lead followed by a byte below A0, and an ED lead followed by A0
        // or above, which would encode a surrogate. For example, E2 82 AC decodes to 0x20AC.
        if (isNonContinuationByte(byte2) || (byte1 == -32 && byte2 < -96) || ((byte1 == -19 && byte2 >= -96) || isNonContinuationByte(byte3))) {
            throw q3_2.d();
        }
        trg[index] = (char) (((byte1 & 15) << 12) | ((byte2 & 63) << 6) | ((byte3 & 63) ));
    }

    /**
     * mkdirs also returns false when the directory already exists, so callers check exists()
     * before calling this.
     */
    public static void mkdirsOrThrow(File file) {
        Log.d("ZipUtil", "Creating dir " + file.getName());
        if (!file.mkdirs()) {
            throw new RuntimeException("Can not create dir " + file);
        }
    }

    /**
     * Only Double and Long keep their type, and every other value is stored as its toString().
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

    public static final k6.c.a_2 toFailure(Throwable exception) {
        d_2.e(exception, "exception");
        return new k6.c.a_2(exception);
    }

    /**
     * The 1 is a placeholder that is overwritten with the payload byte length. Afterwards the
     * position returns to the end of the payload.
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

    /**
     * Parses host[pos, limit) as an IPv6 address and returns null if it is malformed. Groups are 1
     * to 4 hex digits, "::" may appear once, and an IPv4 dotted quad may end the text. If the
     * address is not exactly 16 bytes and has no "::", the result is null.
     */
    public static final InetAddress parseIpv6(String host, int pos, int limit) {
        byte[] address = new byte[16];
        int compressedStart = -1;
        int groupOffset = -1;
        int addressByteCount = 0;
        while (pos < limit) {
            // Any text left over once all 16 bytes are filled makes the address invalid.
            if (addressByteCount == 16) {
                return null;
            }
            int afterColons = pos + 2;
            if (afterColons <= limit && z6.g_2.K0(host, "::", pos, false)) {
                if (compressedStart != -1) {
                    return null;
                }
                // The "::" reserves one zero group, because it must stand for at least one. In
                // "1::2" the 0001 group takes bytes 0-1, the "::" moves the count to 4, and "2"
                // lands in bytes 4-5 before the shift below.
                addressByteCount += 2;
                compressedStart = addressByteCount;
                if (afterColons == limit) {
                    break;
                }
                groupOffset = afterColons;
            } else {
                // After the first group, a group must follow a ':'. A '.' switches to the IPv4
                // path, and any other character fails.
                if (addressByteCount != 0) {
                    if (z6.g_2.K0(host, ":", pos, false)) {
                        pos++;
                    } else if (z6.g_2.K0(host, ".", pos, false)) {
                        // An embedded IPv4 address fills the last four bytes.
                        int ipv4Start = addressByteCount - 2;
                        int b = ipv4Start;
                        int ipv4Pos = groupOffset;
                        boolean ipv4Valid = false;
                        ipv4:
                        while (true) {
                            if (ipv4Pos >= limit) {
                                // The IPv4 part must run to the end of the input and produce
                                // exactly four octets.
                                ipv4Valid = b == ipv4Start + 4;
                                break;
                            }
                            if (b == 16) {
                                break;
                            }
                            if (b != ipv4Start) {
                                if (host.charAt(ipv4Pos) != '.') {
                                    break;
                                }
                                ipv4Pos++;
                            }
                            int octet = 0;
                            int i = ipv4Pos;
                            for (; i < limit; i++) {
                                char cCharAt = host.charAt(i);
                                if (cCharAt < '0' || cCharAt > '9') {
                                    break;
                                }
                                // Leading zeros are not allowed.
                                if (octet == 0 && ipv4Pos != i) {
                                    break ipv4;
                                }
                                octet = octet * 10 + cCharAt - '0';
                                if (octet > 255) {
                                    break ipv4;
                                }
                            }
                            if (i - ipv4Pos == 0) {
                                break;
                            }
                            address[b] = (byte) octet;
                            b++;
                            ipv4Pos = i;
                        }
                        if (!ipv4Valid) {
                            return null;
                        }
                        // Only two are added, because the discarded hex group already counted the
                        // other two of the four IPv4 bytes.
                        addressByteCount += 2;
                        break;
                    } else {
                        return null;
                    }
                }
                groupOffset = pos;
            }
            pos = groupOffset;
            int groupValue = 0;
            while (pos < limit) {
                int hexDigit = g7.c.p(host.charAt(pos));
                if (hexDigit == -1) {
                    break;
                }
                groupValue = (groupValue << 4) + hexDigit;
                pos++;
            }
            int groupLength = pos - groupOffset;
            // An empty group such as ":::" or a group of five or more hex digits is rejected.
            if (groupLength == 0 || groupLength > 4) {
                return null;
            }
            address[addressByteCount++] = (byte) ((groupValue >>> 8) & 255);
            address[addressByteCount++] = (byte) (groupValue & 255);
        }
        if (addressByteCount != 16) {
            if (compressedStart == -1) {
                return null;
            }
            // Moves the bytes after the "::" to the end and zero-fills the gap. For "::1", bytes
            // 2-3 move to 14-15 and bytes 2 to 13 become zero.
            int i14 = addressByteCount - compressedStart;
            System.arraycopy(address, compressedStart, address, 16 - i14, i14);
            Arrays.fill(address, compressedStart, (16 - addressByteCount) + compressedStart, (byte) 0);
        }
        try {
            return InetAddress.getByAddress(address);
        } catch (UnknownHostException e) {
            // getByAddress throws only for a wrong array length, and this array always has 16
            // bytes.
            throw sneakyThrow(e);
        }
    }

    /**
     * Threads without a Looper get null, so this returns false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns the greatest distance from point (left, top) to the corners (0, 0), (right, 0),
     * (right, bottom) and (0, bottom). For example, with the point at (0, 0), right 3 and bottom 4
     * the result is 5.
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
     * Goes back to the placeholder four bytes before the payload and writes the payload length
     * there. For example, a payload from 108 to 140 writes 32 at offset 104. The position is then
     * restored to the end.
     */
    public static void finishObjectHeader(Parcel parcel, int i) {
        int iDataPosition = parcel.dataPosition();
        parcel.setDataPosition(i - 4);
        parcel.writeInt(iDataPosition - i);
        parcel.setDataPosition(iDataPosition);
    }

    /**
     * Gives ceil(size * loadFactor), but never size itself. For example, 16 at 0.75 gives 12,
     * while 16 at 0.99 would give 16 and is capped to 15.
     */
    public static int scaledCeilingIndex(double loadFactor, int size) {
        return Math.min(size - 1, (int) Math.ceil(size * loadFactor));
    }

    /**
     * A size below 65535 is packed into the high 16 bits of a single int. Larger sizes, and 65535
     * itself because 0xFFFF is the marker, use the marker plus a separate size int.
     */
    public static void writeHeader(Parcel parcel, int i, int size) {
        if (size >= 65535) {
            parcel.writeInt(i | (-65536));
            parcel.writeInt(size);
        } else {
            parcel.writeInt(i | (size << 16));
        }
    }

    @Override
    public String a(String str, String str2) {
        return null;
    }

    @Override
    public void b(r_2 url) {
        d_2.e(url, "url");
    }

    @Override
    public void c(r_2 url, List cookies) {
        d_2.e(url, "url");
    }

    @Override
    public Object d(e3.g_2 input) {
        Object obj = s4.b_2.c_3;
        return 403;
    }

    @Override
    public Object e() {
        return new TreeMap();
    }

    @Override
    public byte[] f(byte[] bArr, int i, int i2) {
        // i2 is a length, not an end index.
        return Arrays.copyOfRange(bArr, i, i2 + i);
    }

    @Override
    public Object zza() {
        List flags = a3.n.a;
        return Integer.valueOf((int) ((s6_2) t6_2.b.zza()).u());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the checked exception escapes unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
