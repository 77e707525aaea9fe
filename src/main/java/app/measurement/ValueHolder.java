/*
 * Mutable long, payload and index fields tied to a required Writer.
 */
package app.measurement;

public final class ValueHolder {
    public final Writer writer;
    public long value;
    public Object payload;
    public int index;

    public ValueHolder(Writer writer) {
        if (writer != null) {
            this.writer = writer;
            return;
        }
        // throw null raises NullPointerException, so a null writer is rejected.
        throw null;
    }
}
