package compat;

/**
 * Helpers for the int codes the app uses in place of enums.
 */
public class IntCompare {

    public static boolean same(int a, int b) {
        return a == b;
    }

    /**
     * The 0-based position of a 1-based code: 1 gives 0, 2 gives 1.
     */
    public static int index(int code) {
        return code - 1;
    }
}
