/*
 * Holds an app id, a version code, several boolean flags and an optional ChildMessage, and tracks
 * which fields are present as bits in bitField. One default instance is built and registered with
 * ProtoMessage when the class initializes, and builders start from it. invokeMethod is the single
 * entry point through which the framework asks for a new instance, a builder, schema info, the
 * default instance or the shared parser, and FieldOrdinals picks the case.
 */
package app.measurement;

public final class AppInfoMessage extends ProtoMessage<AppInfoMessage, AppInfoMessage.AppInfoBuilder> implements ProtoObject {
    /**
     * Created lazily in invokeMethod. It is volatile so that a parser set by one thread is seen
     * fully built by other threads.
     */
    private static volatile MessageParser<AppInfoMessage> parser;
    private static final AppInfoMessage defaultInstance = new AppInfoMessage();
    private int bitField;

    private String appId = "";
    private int versionCode;
    private boolean flagG;
    private ChildMessage subMessage;

    private boolean flagH;
    private boolean flagI;

    static {
        // defaultInstance is initialized by its declaration before this block runs, so a non-null
        // instance is registered.
        ProtoMessage.registerDefault(AppInfoMessage.class, defaultInstance);
    }

    public static AppInfoBuilder builder() {
        return (AppInfoBuilder) defaultInstance.createBuilder();
    }

    public static AppInfoMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static void setAppId(AppInfoMessage instance, String value) {
        // Sets bit 0x1, which hasAppId reads, and then stores the value as given.
        instance.bitField |= 1;
        instance.appId = value;
        return;
    }

    public static final class AppInfoBuilder extends ProtoMessage.Builder<AppInfoMessage, AppInfoBuilder> implements ProtoObject {
        public AppInfoBuilder() {
            super(AppInfoMessage.getDefaultInstance());
        }
    }

    // true if bit 0x20 of bitField is set
    public final boolean hasFlagF() {
        return (bitField & 0x20) != 0;
    }

    public final boolean isFlagI() {
        return flagI;
    }

    @Override
    public final Object invokeMethod(int fieldOrdinal) {
        // The argument is a 1-based index into FieldOrdinals.ordinals, and the number stored there
        // picks the case. For example, 4 reads ordinals[3] = 1 and returns a new instance, 3 reads
        // ordinals[2] = 3 and returns SchemaInfo, and 7 reads ordinals[6] = 5 and returns the
        // parser. An unmapped slot holds 0 and throws.
        switch (FieldOrdinals.ordinals[fieldOrdinal - 1]) {
            case 1:
                return new AppInfoMessage();
            case 2:
                return new AppInfoMessage.AppInfoBuilder();
            case 3:
                String smth = "";
                Object[] info = {smth, smth, smth, smth, smth, smth, smth};
                return new SchemaInfo(
                    defaultInstance,
                    smth,
                    info
                );
            case 4:
                return defaultInstance;
            case 5:
                // Double-checked locking: the second read inside the lock stops two threads from
                // each creating a parser.
                MessageParser<AppInfoMessage> p = parser;
                if (p == null) {
                    synchronized (AppInfoMessage.class) {
                        p = parser;
                        if (p == null) {
                            p = new ProtoMessage.InstanceParser<>();
                            parser = p;
                        }
                    }
                }
                return p;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    // bit 0x1 of bitField
    public final boolean hasAppId() {
        return (bitField & 1) != 0;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final String getAppId() {
        return appId;
    }

    // falls back to the default instance when unset
    public final ChildMessage getSubMessage() {
        ChildMessage msg = this.subMessage;
        return (msg == null) ? ChildMessage.getDefaultInstance() : msg;
    }

    public final boolean isFlagG() {
        return flagG;
    }

    public final boolean isFlagH() {
        return flagH;
    }
}
