/*
 * Routes clone() to copy(); since copy() is final and always throws UnsupportedOperationException,
 * clone() throws for every subclass.
 */
package app.measurement;

public abstract class AbstractCloneable implements CopyableMessage {
    @Override
    public final Object clone() { return this.copy(); }

    @Override
    public final CopyableMessage copy() {
        throw new UnsupportedOperationException("clone() should be implemented by subclasses.");
    }
}
