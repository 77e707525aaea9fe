/*
 * Protobuf-lite message carrying an app name and an app version, both starting as empty strings.
 * dispatchMethod maps the runtime's request number through ProtoStates.states. It returns a fresh
 * message, a builder, message info, the registered default instance or a parser built on first
 * use. The builder starts from the instance returned by getDefaultInstance.
 */
package app.measurement;

public final class AppMetadata extends GeneratedMessageLite<AppMetadata, AppMetadata.AppMetadataBuilder> implements MessageLiteOrBuilder {
    /**
     * Declared volatile so that the unlocked first read in dispatchMethod sees a parser fully
     * built by another thread.
     */
    private static volatile Parser<AppMetadata> PARSER;
    private int bitField0_;
    private String appName_ = "";
    private String appVersion_ = "";

    public AppMetadata() {
    }

    public static AppMetadata getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke) {
        // A methodToInvoke of 0 would index -1 and throw ArrayIndexOutOfBoundsException. Table
        // values without a case throw UnsupportedOperationException.
        switch (ProtoStates.states[methodToInvoke - 1]) {
            case 1:
                return new AppMetadata();
            case 2:
                return new AppMetadataBuilder();
            case 3:
                Object[] objects = {"", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Lazily created parser, double-checked under the class lock
                Parser<AppMetadata> defaultInstanceParser = PARSER;
                if (defaultInstanceParser == null) {
                    synchronized (AppMetadata.class) {
                        defaultInstanceParser = PARSER;
                        if (defaultInstanceParser == null) {
                            defaultInstanceParser = new DefaultParser<>();
                            PARSER = defaultInstanceParser;
                        }
                    }
                }
                return defaultInstanceParser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public final String getAppName() {
        return this.appName_;
    }

    public final String getAppVersion() {
        return this.appVersion_;
    }

    /**
     * Initialized before the static registration block, because static initializers run top to
     * bottom.
     */
    private static final AppMetadata DEFAULT_INSTANCE = new AppMetadata();

    public final static class AppMetadataBuilder extends GeneratedBuilder<AppMetadata, AppMetadataBuilder> implements MessageLiteOrBuilder {
        public AppMetadataBuilder() {
            super(AppMetadata.getDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(AppMetadata.class, DEFAULT_INSTANCE);
    }
}
