/*
 * Static helpers for unrelated jobs sit side by side here: rounding nanosecond durations to text,
 * boxing primitive classes, sizing power-of-two hash tables, parsing and canonicalising IPv6 and
 * domain host names, reading bounded numeric system properties, decoding UTF-8 sequences into
 * UTF-16 chars, escaping bytes as text, and pushing elevation values into view backgrounds. Few of
 * them touch each other: toCanonicalHost relies on parseIpv6, getSystemInt on getSystemLong,
 * refreshElevation on applyElevationOffset, toImmutableList on singletonListOf, and closeFinally
 * on addSuppressed and sneakyThrow. The instance methods at the end answer the implemented
 * interfaces with fixed or empty results and keep no state between calls.
 */
package app.util;

import a3.b_2;
import a3.g3_2;
import a5.n;
import a5.p_2;
import c5.j_2;
import com.facebook.stetho.R;
import d5.q_2;
import f7.l_2;
import f7.r_2;
import i2.e_2;
import j0.j0_2;
import l6.k_2;
import s6.d_2;
import s7.a0_2;
import v7.f_2;
import app.measurement.q2_2;
import app.measurement.q3_2;
import app.measurement.s2_2;
import app.measurement.s6_2;
import app.measurement.t6_2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.util.SparseIntArray;

import com.google.gson.JsonElement;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.IDN;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.logging.Logger;

/**
 * Library code that R8 merged into AppUtils and that the app never calls (Kotlin stdlib, HPPC,
 * protobuf-lite, OkHttp/Okio internals, Material elevation, play-services measurement). Moved
 * here unchanged; this file is left out of the build because those libraries are not on the
 * class path.
 */
public class LibraryHelpers implements b_2, g3_2, j_2, l_2, e3.a_2, s2_2 {
    /**
     * A one-entry attribute array holding only the elevation attribute.
     */
    public static final int[] ELEVATION_ATTRS = { R.attr.elevation };
    public static l4.a_2 decoderFactory;

    public AppUtils(e_2 availability) {
        new SparseIntArray();
        n4.b_2.n(availability);
    }

    /**
     * Rounds to the nearest unit, halves going away from zero, and picks the unit by the rounded
     * size. For example 999,499 ns gives (999499 + 500) / 1000 = 999 µs, while 999,500 ns would
     * round to 1000 µs, so it moves to the ms branch: (999500 + 500000) / 1000000 = 1 ms. Negative
     * times subtract the half instead: -1,500 ns gives -2000 / 1000 = -2 µs.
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
        // Pads the text on the left to six characters, so "1 ms" becomes "  1 ms"; longer text is
        // kept whole. The seconds text carries a trailing space.
        String formatted = String.format("%6s", Arrays.copyOf(new Object[]{ str }, 1));
        d_2.d(formatted, "java.lang.String.format(format, *args)");
        return formatted;
    }

    /**
     * A non-primitive class is returned as it is; each of the nine primitive classes, void
     * included, is swapped for its wrapper class, so int gives Integer.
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
     * Returns an immutable list holding only element.
     */
    public static final List singletonListOf(Object element) {
        List singletonList = Collections.singletonList(element);
        d_2.d(singletonList, "singletonList(element)");
        return singletonList;
    }

    /**
     * Finds the smallest power of two, never below 4, that holds elements at loadFactor. For 10
     * elements at 0.75, ceil(13.33) = 14; 14 - 1 = 13, the shifts smear it to 15, and + 1 gives
     * 16. For 0 elements, ceil is 0, equal to the count, so 0 + 1 - 1 = 0 smears to 0, + 1 is 1,
     * and the floor of 4 applies. Negative counts throw IllegalArgumentException.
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
            // Sizes above 2^30 throw b2.g_2 with the element count and load factor in the message.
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

    /**
     * Doubles the current size i, refusing once i has reached 2^30; expectedEntries and loadFactor
     * only go into the error message.
     */
    public static int nextTableSize(int i, int expectedEntries, double loadFactor) {
        if (i == 0x40000000) {
            Object[] objArr = new Object[2];
            objArr[0] = Integer.valueOf(expectedEntries);
            objArr[1] = Double.valueOf(loadFactor);
            throw new b2.g_2(null, "Maximum array size exceeded for this load factor (elements: %d, load factor: %f)", objArr);
        } else {
            return i << 1;
        }
    }

    /**
     * An empty list gives k_2.a, a one-element list gives a new singleton list, and any larger
     * list is returned itself, not copied.
     */
    public static final List toImmutableList(ArrayList arrayList) {
        int i = arrayList.size();
        return i != 0 ? i != 1 ? arrayList : singletonListOf(arrayList.get(0)) : k_2.a;
    }

    /**
     * The isEmpty flag tells apart an EOFException thrown by reader.O(), which returns n.a, from
     * one thrown after it while q_2.y reads the value, which is wrapped in p_2. A
     * NumberFormatException or i5.c is also wrapped in p_2; any other IOException becomes a5.m_2.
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
     * Binary-searches the first e.length entries of the f directory for pos + 1 and returns the
     * index of the first entry greater than pos. With a directory of 3, 7, 10 and pos 5, the
     * search for 6 ends with low = 1 and result -2; pos 6 finds 7 exactly at index 1; pos 2 finds
     * 3 at index 0. The directory must be sorted ascending.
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
        // For a miss, result is -low - 1, so ~result turns it back into low, the insertion point.
        return result < 0 ? ~result : result;
    }

    /**
     * Passes f to m only when the background is a d4.g_2; any other background, or none, is left
     * unchanged.
     */
    public static void setDrawableElevation(View view, float f) {
        Drawable background = view.getBackground();
        if (background instanceof d4.g_2) {
            ((d4.g_2) background).m(f);
        }
    }

    public static void refreshElevation(View v) {
        Drawable background = v.getBackground();
        if (background instanceof d4.g_2) {
            applyElevationOffset(v, (d4.g_2) background);
        }
    }

    /**
     * Does nothing unless shadowDrawable.a.b is set and its flag a is true. Otherwise it adds up
     * j0.a0_2.i_2.i over every ancestor that is a View, stores the sum in a.m, and calls v() only
     * when the sum changed, so an unchanged sum causes no further work.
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
     * Always throws b2.g_2; a non-null message is appended after a colon.
     */
    public static void fail(String message) {
        StringBuilder str = new StringBuilder("Should never reach here");
        if (message != null) {
            str.append(": ");
            str.append(message);
        }
        throw new b2.g_2(str.toString());
    }

    /**
     * Builds a new w6.a_2 with the same a and b and the given step, signed to match the current
     * step c: c <= 0 makes it negative, so step 2 on a range with c = -1 gives -2. Zero or
     * negative steps throw.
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
     * An unset property, or one a SecurityException hides, returns defaultValue without any range
     * check. A set value must be a base-10 long with an optional leading + or -, else
     * IllegalStateException is thrown; a parsed value outside minValue..maxValue, both ends
     * included, throws as well.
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
                // Digits are accumulated as a negative number, so the negative side can reach
                // Long.MIN_VALUE while the positive side is held to -Long.MAX_VALUE.
                long limit = -Long.MAX_VALUE;
                if (firstChar < '0') {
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
                long limitForMaxRadix = -256204778801521550L;
                // While result stays at or above limitBeforeMul the multiply by 10 cannot
                // overflow; the first time it drops below, the bound is tightened once to limit /
                // 10, and being below that too ends parsing as a failure.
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
                    // Rejects the digit when result * 10 - digit would go past limit, which
                    // catches "9223372036854775808" without a sign.
                    if (result < limit + digit) {
                        break parse;
                    }
                    result -= digit;
                }
                // The negative total is negated for unsigned and "+" inputs, so "-42" gives -42
                // and "42" gives 42.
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
     * Bit 4 of mask raises the lower bound to 1 and bit 8 lifts the upper bound to
     * Integer.MAX_VALUE; mask 12 thus accepts 1..2147483647 whatever minValue and maxValue say.
     */
    public static int getSystemInt(String propertyName, int defaultValue, int minValue, int maxValue, int mask) {
        return (int) getSystemLong(propertyName, defaultValue, (mask & 4) != 0 ? 1 : minValue, (mask & 8) != 0 ? 2147483647 : maxValue);
    }

    /**
     * Hosts that M0 matches with ":" go through parseIpv6, without the surrounding brackets when
     * L0 and endsWith find them; an unparsable address gives null, a 4-byte result gives its
     * dotted host address, and a 16-byte result is written in compressed form. Other hosts are
     * converted by IDN.toASCII and lower-cased in Locale.US; an empty result, a control character,
     * a character of 127 or more, or one of " #%/:?@[\]" gives null, as does an IDN failure.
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
                        while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                            runEnd += 2;
                        }
                        int runLength = runEnd - i2;
                        // A run counts only from two zero groups (four bytes) upward and only when
                        // strictly longer, so a single zero group is written out and the first of
                        // two equal runs wins.
                        if (runLength > longestRunLength && runLength >= 4) {
                            longestRunOffset = i2;
                            longestRunLength = runLength;
                        }
                    }
                    s7.g_2 sinkVar = new s7.g_2();
                    int i5 = 0;
                    // For groups 2001:db8:0:0:0:0:0:1 the run starts at byte 4 with length 10, so
                    // the loop writes group 0, ":" and group 1, then ":" for the run, jumps to
                    // byte 14, and writes ":" and the last group, giving g0:g1::g7.
                    while (i5 < address.length) {
                        if (i5 == longestRunOffset) {
                            sinkVar.L(':');
                            i5 += longestRunLength;
                            // A run that ends the address needs a second colon so the text ends in
                            // "::".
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
     * Copies the first entry into an immutable single-entry map; an empty map makes next() throw
     * NoSuchElementException.
     */
    public static final Map singleEntryMap(LinkedHashMap $this$singleEntry) {
        d_2.e($this$singleEntry, "<this>");
        Map.Entry entry = (Map.Entry) $this$singleEntry.entrySet().iterator().next();
        Map singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        d_2.d(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return singletonMap;
    }

    /**
     * Returns start..rangeTo - 1 inclusive, so rangeUntil(0, 5) covers 0 to 4; rangeTo at
     * Integer.MIN_VALUE would wrap when reduced by one, so it returns w6.c.d instead.
     */
    public static final w6.c rangeUntil(int start, int rangeTo) {
        return rangeTo <= Integer.MIN_VALUE ? w6.c.d : new w6.c(start, rangeTo - 1);
    }

    /**
     * Logs at FINE level: queue.f, the direction left-aligned in 22 characters, then task.c_3.
     */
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
     * A throwable is never added as suppressed to itself; any other pair is passed to o6.b_2.a.a.
     */
    public static final void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
        d_2.e($this$addSuppressed, "<this>");
        d_2.e(exception, "exception");
        if ($this$addSuppressed == exception) {
            return;
        }
        o6.b_2.a.a($this$addSuppressed, exception);
    }

    public static void writeJson(JsonElement jsonElement, i5.b_2 writer) {
        q_2.y.write(writer, jsonElement);
    }

    /**
     * With a transform, its result is appended; otherwise null and CharSequence values are
     * appended as they are (null appends "null"), a Character is appended as one char, and
     * anything else as String.valueOf.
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

    /**
     * Compares byteCount bytes from the two offsets and stops at the first difference; byteCount 0
     * returns true, and ranges past either array end throw ArrayIndexOutOfBoundsException.
     */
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

    public static void checkLoadFactor(double loadFactor) {
        // The bounds are the float values 0.01 and 0.99 widened to double, so the double literals
        // 0.01 and 0.99 both pass: 0.01 lies just above the lower bound and 0.99 just below the
        // upper.
        if (loadFactor < 0.009999999776482582 || loadFactor > 0.9900000095367432) {
            Object[] objArr = new Object[3];
            objArr[0] = Double.valueOf(0.009999999776482582);
            objArr[1] = Double.valueOf(0.9900000095367432);
            objArr[2] = Double.valueOf(loadFactor);
            throw new b2.g_2(null, "The load factor should be in range [%.2f, %.2f]: %f", objArr);
        }
    }

    /**
     * Builds a printable form of bytes: the ten listed control and quote bytes get backslash
     * escapes and printable ASCII is copied.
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
                    continue;
            }
            sb.append(escapeBytes);
        }
        return sb.toString();
    }

    /**
     * With no pending throwable, a failed close is rethrown unchecked; with one, any close failure
     * is added to it as suppressed and nothing is thrown. A null closeable is ignored.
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

    public static void decode4ByteUtf8(byte byte1, byte byte2, byte byte3, byte byte4, char[] chars, int index) throws q3_2 {
        // Besides the continuation-byte checks, the shift test accepts only code points
        // U+10000..U+10FFFF: F0 80 leaves -16 >> 30 = -1 and is rejected, F0 90 leaves 0, F4 8F
        // leaves 0x3FFFFFFF >> 30 = 0, and F4 90 leaves 1 and is rejected.
        if (isNonContinuationByte(byte2) || (((byte2 + 112) + (byte1 << 28)) >> 30) != 0 || isNonContinuationByte(byte3) || isNonContinuationByte(byte4)) {
            throw q3_2.d();
        }
        int iGetCodePoint = (byte4 & 63) | ((byte2 & 63) << 12) | ((byte3 & 63) << 6) | ((byte1 & 7) << 18);
        // Writes the code point as a surrogate pair at index and index + 1; U+1F600 gives 125 +
        // 55232 = 0xD83D and 512 + 56320 = 0xDE00.
        chars[index] = (char) ((iGetCodePoint >>> 10) + 55232);
        chars[index + 1] = (char) ((iGetCodePoint & 1023) + 56320);
    }

    /**
     * argIdx 1 gives a new d4.d_2; every other value gives a new d4.j_2.
     */
    public static l4.a_2 createDecoderFactory(int argIdx) {
        if (argIdx != 0) {
            return argIdx != 1 ? new d4.j_2() : new d4.d_2();
        }
        return new d4.j_2();
    }

    public static void decode3ByteUtf8(byte byte1, byte byte2, byte byte3, char[] trg, int index) throws q3_2 {
        // Bytes are signed, so -32 is E0 and -19 is ED: E0 needs a second byte of A0 or more, and
        // ED needs one below A0, which keeps out the surrogate range. E2 82 AC gives (2 << 12) |
        // (2 << 6) | 44 = 0x20AC.
        if (isNonContinuationByte(byte2) || (byte1 == -32 && byte2 < -96) || ((byte1 == -19 && byte2 >= -96) || isNonContinuationByte(byte3))) {
            throw q3_2.d();
        }
        trg[index] = (char) (((byte1 & 15) << 12) | ((byte2 & 63) << 6) | ((byte3 & 63) ));
    }

    public static final k6.c.a_2 toFailure(Throwable exception) {
        d_2.e(exception, "exception");
        return new k6.c.a_2(exception);
    }

    /**
     * Reads hex groups of up to four digits into 16 bytes, allows one "::", and may end with a
     * dotted IPv4 part; any other shape gives null. For "::1" the "::" reserves bytes 0-1 and sets
     * compressedStart to 2, the group fills bytes 2-3, and the final shift moves them to bytes
     * 14-15 and zeroes 2-13.
     */
    public static final InetAddress parseIpv6(String host, int pos, int limit) {
        byte[] address = new byte[16];
        int compressedStart = -1;
        int groupOffset = -1;
        int addressByteCount = 0;
        while (pos < limit) {
            // Any text left once 16 bytes are filled gives null.
            if (addressByteCount == 16) {
                return null;
            }
            int afterColons = pos + 2;
            if (afterColons <= limit && z6.g_2.K0(host, "::", pos, false)) {
                if (compressedStart != -1) {
                    return null;
                }
                addressByteCount += 2;
                compressedStart = addressByteCount;
                if (afterColons == limit) {
                    break;
                }
                groupOffset = afterColons;
            } else {
                if (addressByteCount != 0) {
                    // Every group after the first must follow a single ':'.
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
                                // An octet above 255 ends the IPv4 part as invalid.
                                if (octet > 255) {
                                    break ipv4;
                                }
                            }
                            // An empty octet, as in "1..2", stops the loop with ipv4Valid still
                            // false.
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
            if (groupLength == 0 || groupLength > 4) {
                return null;
            }
            address[addressByteCount++] = (byte) ((groupValue >>> 8) & 255);
            address[addressByteCount++] = (byte) (groupValue & 255);
        }
        // Without "::" the groups must fill all 16 bytes; with it, the bytes after the gap move to
        // the end and the gap is zero-filled.
        if (addressByteCount != 16) {
            if (compressedStart == -1) {
                return null;
            }
            int i14 = addressByteCount - compressedStart;
            System.arraycopy(address, compressedStart, address, 16 - i14, i14);
            Arrays.fill(address, compressedStart, (16 - addressByteCount) + compressedStart, (byte) 0);
        }
        try {
            return InetAddress.getByAddress(address);
        } catch (UnknownHostException e) {
            // Rethrown without a checked declaration through sneakyThrow.
            throw sneakyThrow(e);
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

    /**
     * Always returns the boxed Integer 403, whatever the input.
     */
    @Override
    public Object d(e3.g_2 input) {
        Object obj = s4.b_2.c_3;
        return 403;
    }

    @Override
    public Object e() {
        return new TreeMap();
    }

    /**
     * Copies i2 bytes starting at offset i into a new array.
     */
    @Override
    public byte[] f(byte[] bArr, int i, int i2) {
        return Arrays.copyOfRange(bArr, i, i2 + i);
    }

    /**
     * Returns the result of u() on the value t6_2.b.zza() gives, cast to int and boxed.
     */
    @Override
    public Object zza() {
        List flags = a3.n.a;
        return Integer.valueOf((int) ((s6_2) t6_2.b.zza()).u());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
