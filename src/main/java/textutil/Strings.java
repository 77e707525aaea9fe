package textutil;

/**
 * String building helpers.
 */
public class Strings {

    /**
     * A builder that starts with prefix.
     */
    public static StringBuilder prefixed(String prefix) {
        return new StringBuilder(prefix);
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
