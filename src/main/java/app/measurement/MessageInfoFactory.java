/*
 * Supplies FieldSource schema info for any ProtoMessage subclass by asking that class's registered
 * default instance. invokeMethod(3) reads FieldOrdinals.ordinals[2] = 3, the case that returns
 * SchemaInfo, and the result is cast to FieldSource.
 */
package app.measurement;

public final class MessageInfoFactory implements FieldSourceFactory {
    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

    @Override
    public final boolean isSupported(Class<?> clazz) {
        return ProtoMessage.class.isAssignableFrom(clazz);
    }

    @Override
    public final FieldSource fieldSourceFor(Class<?> clazz) {
        // Classes that are not ProtoMessage subclasses are rejected with IllegalArgumentException,
        // which matches isSupported.
        if(!ProtoMessage.class.isAssignableFrom(clazz)) {
            String str;
            str = clazz.getName();
            int n = str.length();
            String prefix;
            if (n != 0) {
                prefix = "Unsupported message type: ".concat(str);
            } else {
                prefix = new String("Unsupported message type: ");
            }
            throw new IllegalArgumentException(prefix);
        }
        try {
            return (FieldSource) ProtoMessage.getDefaultFor(clazz.asSubclass(ProtoMessage.class)).invokeMethod(3);
        } catch (Exception e) {
            String str = clazz.getName();
            if (str.length() != 0) {
                str = "Unable to get message info for ".concat(str);
            } else {
                str = new String("Unable to get message info for ");
            }
            throw new RuntimeException(str, e);
        }
    }
}
