/*
 * Holds a protobuf-lite message with two repeated fields, entries and items, plus a version
 * guarded by a presence bit. The runtime reaches it through dynamicMethod, which returns new
 * instances, builders, field info, the shared default instance or a lazily made parser. The static
 * setters replace elements in place.
 */
package app.measurement;

import java.util.List;

public final class EventBatch extends GeneratedMessageLite<EventBatch, EventBatch.Builder> implements MessageLiteOrBuilder {
    private int bitField0;
    private boolean enabled;
    private ProtoList<EventEntry> entries;
    private ProtoList<AppInfoMessage> items;
    private int version;
    private static final EventBatch DEFAULT_INSTANCE = new EventBatch();
    private static volatile MessageParser<EventBatch> PARSER = null;
    private boolean reportingEnabled;

    public static final class Builder extends GeneratedMessageLite.GeneratedBuilder<EventBatch, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(EventBatch.getDefaultInstance());
        }
    }

    static {
        // Registering the default instance when the class loads lets the runtime find it by class.
        GeneratedMessageLite.registerDefaultInstance(EventBatch.class, DEFAULT_INSTANCE);
    }

    public EventBatch() {
        // Both lists start as the same shared empty list, and each setter replaces its list with a
        // mutable copy before writing.
        ProtoList emptyList = EmptyLists.EMPTY_LIST;
        this.items = emptyList;
        this.entries = emptyList;
    }

    public static EventBatch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // The argument is mapped through FieldOrdinals.ordinals with an offset of one, so an
        // argument of 1 reads index 0 of that table.
        switch (FieldOrdinals.ordinals[i - 1]) {
            case 1:
                return new EventBatch();
            case 2:
                return new Builder();
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", AppInfoMessage.class, "", EventEntry.class, "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                MessageParser<EventBatch> messageParser2 = PARSER;
                // This is double-checked locking on the volatile PARSER: only a caller that still
                // finds it null inside the lock creates the parser, and every later call returns
                // that one instance.
                if (messageParser2 == null) {
                    synchronized (EventBatch.class) {
                        messageParser2 = PARSER;
                        if (messageParser2 == null) {
                            messageParser2 = new GeneratedMessageLite.DefaultParser<>();
                            PARSER = messageParser2;
                        }
                    }
                }
                return messageParser2;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final int getEntriesCount() {
        return this.entries.size();
    }

    public final ProtoList getEntriesList() {
        return this.entries;
    }

    public final int getItemsCount() {
        return this.items.size();
    }

    public final List<AppInfoMessage> getItemsList() {
        return this.items;
    }

    public static void setEntry(EventBatch eventBatch, int i, EventEntry eventEntry) {
        // getClass throws NullPointerException when eventBatch is null, before any list is
        // touched.
        eventBatch.getClass();
        ProtoList<EventEntry> protoList = eventBatch.entries;
        // A list that is not mutable is swapped for a mutable copy, so set never writes into it.
        if (!protoList.isMutable()) {
            eventBatch.entries = GeneratedMessageLite.mutableCopyOf(protoList);
        }
        eventBatch.entries.set(i, eventEntry);
    }

    public static void setItem(EventBatch eventBatch, int i, AppInfoMessage appInfoMessage) {
        eventBatch.getClass();
        ProtoList<AppInfoMessage> protoList = eventBatch.items;
        if (!protoList.isMutable()) {
            eventBatch.items = GeneratedMessageLite.mutableCopyOf(protoList);
        }
        eventBatch.items.set(i, appInfoMessage);
    }

    public final AppInfoMessage getItem(int i) {
        return (AppInfoMessage) this.items.get(i);
    }

    public final boolean hasVersion() {
        // Bit 0 of bitField0 records whether version was set, but getVersion returns the stored
        // int either way, and that int starts at 0.
        return (this.bitField0 & 1) != 0;
    }

    public final int getVersion() {
        return this.version;
    }

    public final EventEntry getEntry(int i) {
        return (EventEntry) this.entries.get(i);
    }
}
