/*
 * Holds a source type number, a source id, a flag and a list of strings, and tracks which fields
 * are present as bits in bitField. The static block builds the default instance and registers it
 * with ProtoMessage. getDefaultInstance and getDefaultInstanceAlt both return that same object,
 * and builders start from it. invokeMethod serves new instances, builders, schema info, the
 * default instance and a lazily created shared parser, and FieldOrdinals picks the case.
 */
package app.measurement;

public final class SourceAppMessage extends ProtoMessage<SourceAppMessage, SourceAppMessage.SourceAppBuilder> implements ProtoObject {
    private int bitField;
    private int sourceType;
    private String sourceId = "";
    private boolean flagF;
    /**
     * Starts as the shared ProtoArrayList.EMPTY, so every new message begins with that one empty
     * list.
     */
    private ProtoList<String> items = (ProtoList<String>) (ProtoList) ProtoArrayList.EMPTY;

    private static volatile MessageParser<SourceAppMessage> parser;
    private static final SourceAppMessage defaultInstance;

    public static SourceAppMessage getDefaultInstance() {
        return defaultInstance;
    }

    static {
        // Assigned before registerDefault so that the registered instance is never null.
        defaultInstance = new SourceAppMessage();
        ProtoMessage.registerDefault(SourceAppMessage.class, defaultInstance);
    }

    public static SourceAppMessage getDefaultInstanceAlt() {
        return defaultInstance;
    }

    public final int getItemsCount() {
        return items.size();
    }

    @Override
    public final Object invokeMethod(int i) {
        // Uses the same 1-based lookup as AppInfoMessage: an argument of 5 reads ordinals[4] = 2
        // and returns a new builder.
        switch (FieldOrdinals.ordinals[i - 1]) {
            case 1:
                return new SourceAppMessage();
            case 2:
                return new SourceAppMessage.SourceAppBuilder();
            case 3: {
                String s = "";
                // Unlike AppInfoMessage, this schema array carries TypeVerifier.INSTANCE in its
                // third slot.
                Object [] items = { s, s, TypeVerifier.INSTANCE, s, s, s };
                return new SchemaInfo(defaultInstance, s, items);
            }
            case 4:
                return defaultInstance;
            case 5: {
                MessageParser<SourceAppMessage> p = parser;
                // Checked again inside the lock so that only one parser is created and published
                // through the volatile field.
                if (p == null) {
                    synchronized (SourceAppMessage.class) {
                        p = parser;
                        if (p == null) {
                            p = new ProtoMessage.InstanceParser<>();
                            parser = p;
                        }
                    }
                }
                return p;
            }
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
    public static final class SourceAppBuilder extends ProtoMessage.Builder<SourceAppMessage, SourceAppMessage.SourceAppBuilder> implements ProtoObject {
        public SourceAppBuilder() {
            super(SourceAppMessage.getDefaultInstanceAlt());
        }
    }

    public final boolean hasSourceType() {
        // bitField & 0x01
        return (this.bitField & 1) != 0;
    }

    public final int getSourceType() {
        // The raw field is passed through fromNumber on each call instead of being returned
        // directly.
        int sourceTypeIndexed = EnumHelpers.Values.fromNumber(sourceType);
        // an unknown number maps to 1
        if (sourceTypeIndexed == 0) {
            sourceTypeIndexed = 1;
        }
        return sourceTypeIndexed;
    }

    public final boolean hasSourceId() {
        // bitField & 0x02
        return (this.bitField & 2) != 0;
    }

    public final String getSourceId() {
        return this.sourceId;
    }

    public final boolean hasFlagC() {
        // bitField & 0x04
        return (this.bitField & 4) != 0;
    }

    public final boolean isFlagF() {
        return this.flagF;
    }

    public final ProtoList getItems() {
        return items;
    }

}
