/*
 * Builds a lookup table, sized to ProtoMessage.MethodIds.ALL, that the invokeMethod switches of
 * messages use to turn an index into a case number.
 */
package app.measurement;

public final class FieldOrdinals {
    public static final int[] ordinals;
    static {
        int[] table = new int[ProtoMessage.MethodIds.ALL.clone().length];
        try {
            // Slot 3 maps to case 1, so invokeMethod(4) reads ordinals[3]. Any slot left
            // unassigned stays 0 and falls to the default branch.
            table[3] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            table[4] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            table[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            table[5] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            table[6] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            table[0] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            table[1] = 7;
        } catch (NoSuchFieldError ignored) {}
        ordinals = table;
    }
}
