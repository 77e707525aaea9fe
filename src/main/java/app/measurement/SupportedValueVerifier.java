/*
 * Accepts only the values 1 and 2.
 */
package app.measurement;

public final class SupportedValueVerifier implements ValueVerifier {
    public static final SupportedValueVerifier INSTANCE = new SupportedValueVerifier();

    @Override
    public final boolean isValid(int i) {
        // For i = 3, i2 becomes 0 and false is returned, while 1 and 2 leave i2 at 2.
        int i2 = 2;
        if (i != 1) {
            i2 = i != 2 ? 0 : 2;
        }
        return i2 != 0;
    }
}
