/*
 * Combines several FieldSourceFactory instances into one and asks them in array order. A class is
 * supported if any member supports it. The first member that supports it supplies the FieldSource,
 * so earlier factories take priority over later ones.
 */
package app.measurement;

public final class CompositeMessageInfoFactory implements FieldSourceFactory {
    public FieldSourceFactory[] factories;

    public CompositeMessageInfoFactory(FieldSourceFactory... factories) {
        this.factories = factories;
    }

    @Override
    public final boolean isSupported(Class<?> clazz) {
        FieldSourceFactory[] factories = this.factories;
        int count = factories.length;

        for (int i = 0; i < count; ++i) {
            FieldSourceFactory factory = factories[i];
            if (factory.isSupported(clazz)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final FieldSource fieldSourceFor(Class<?> clazz) {
        FieldSourceFactory[] factories = this.factories;
        int count = factories.length;

        for (int i = 0; i < count; ++i) {
            FieldSourceFactory factory = factories[i];
            // Returns from the first match only, even when later factories also support the class.
            if (factory.isSupported(clazz)) {
                return factory.fieldSourceFor(clazz);
            }
        }

        // Reached when no factory matches, which includes an empty array. The class name is
        // appended to the message only when it is non-empty.
        String className;
        className = clazz.getName();
        String message;
        if (className.length() != 0) {
            message = "No factory is available for message type: ".concat(className);
        } else {
            message = new String("No factory is available for message type: ");
        }
        throw new UnsupportedOperationException(message);
    }

}
