/*
 * Protobuf-lite message holding an app name, two boolean flags and an integer priority, with
 * presence kept as bits in bitField0_. The runtime calls dispatchMethod with a request number,
 * which is looked up in ProtoStates.states to pick a new instance, a builder, message info, the
 * shared default instance or the lazily created parser. setAppName writes the name and marks its
 * bit, and the nested builder reads the name back from the message it wraps.
 */
package app.measurement;

public final class AppConfig extends GeneratedMessageLite<AppConfig, AppConfig.AppConfigBuilder> implements MessageLiteOrBuilder {
    /**
     * Declared volatile so that a parser stored by one thread is fully visible to threads that
     * read it outside the lock.
     */
    private static volatile Parser<AppConfig> PARSER;
    private int bitField0_;
    private String appName_ = "";
    private boolean isEnabled_;
    private boolean isActive_;
    private int priority_;

    public AppConfig() {
    }

    public static AppConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke) {
        // methodToInvoke is used one-based, so it must be at least 1. Any table value other than 1
        // to 7 ends in UnsupportedOperationException.
        switch (ProtoStates.states[methodToInvoke - 1]) {
            case 1:
                return new AppConfig();
            case 2:
                return new AppConfigBuilder();
            case 3:
                Object[] objects = {"", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Lazily created parser, double-checked under the class lock
                Parser<AppConfig> defaultInstanceParser = PARSER;
                if (defaultInstanceParser == null) {
                    synchronized (AppConfig.class) {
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

    public static void setAppName(AppConfig message, String value) {
        // getClass() on either argument throws NullPointerException when it is null, before
        // anything is written.
        message.getClass();
        value.getClass();
        // Bit 1 marks the app name as set, alongside bit 8 for priority.
        message.bitField0_ |= 1;
        message.appName_ = value;
    }

    public final String getAppName() {
        return this.appName_;
    }

    public final boolean isEnabledFlag() {
        return this.isEnabled_;
    }

    public final boolean isActiveFlag() {
        return this.isActive_;
    }

    // Presence bit of the priority field
    public final boolean hasPriority() {
        return (this.bitField0_ & 8) != 0;
    }

    public final int getPriority() {
        return this.priority_;
    }

    /**
     * This field is assigned before the static block below runs, because static initializers run
     * in textual order, so registration never sees null.
     */
    private static final AppConfig DEFAULT_INSTANCE = new AppConfig();

    public final static class AppConfigBuilder extends GeneratedBuilder<AppConfig, AppConfigBuilder> implements MessageLiteOrBuilder {
        public AppConfigBuilder() {
            super(AppConfig.getDefaultInstance());
        }

        public final String getName() {
            return ((AppConfig) this.message).getAppName();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(AppConfig.class, DEFAULT_INSTANCE);
    }
}
