/*
 * FieldSource whose every method throws NoSuchMethodError, so no size, presence or schema can be
 * read through it.
 */
package app.measurement;

public final class UnsupportedFieldSource implements FieldSource {
    @Override
    public final int size() {
        throw new NoSuchMethodError();
    }

    @Override
    public final boolean isPresent() {
        throw new NoSuchMethodError();
    }

    @Override
    public final MessageLite getSchema() {
        throw new NoSuchMethodError();
    }
}
