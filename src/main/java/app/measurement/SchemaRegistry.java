/*
 * Maps each message class to a Schema, building one on first request and caching it in a
 * concurrent map for later callers. On a cache miss it checks the class against the allowed base
 * types and asks the factory for message info. It then chooses runtime pieces by two tests:
 * whether that info reports present, and whether the class extends GeneratedMessageLite. The
 * shared INSTANCE is the usual entry point.
 */
package app.measurement;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public final SchemaFactory schemaFactory;
    public final ConcurrentHashMap<Class<?>, Schema<?>> schemaCache = new ConcurrentHashMap<>();
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    public SchemaRegistry() {
        this.schemaFactory = new SchemaFactory();
    }

    public final <T> Schema<T> schemaFor(Class<T> cls) {
        Charset charset = ByteUtil.UTF_8_CHARSET;
        // A null class is rejected before the lookup, since ConcurrentHashMap does not accept null
        // keys.
        if (cls == null) {
            throw new NullPointerException("messageType");
        }
        // This is the fast path: a cached schema is returned without any building.
        Schema<T> schema = (Schema) this.schemaCache.get(cls);
        if (schema == null) {
            SchemaFactory schemaFactory = this.schemaFactory;
            schemaFactory.getClass();
            Class<?> cls2 = ProtoClasses.BASE_CLASS;
            // A class passes if it extends GeneratedMessageLite or BASE_CLASS, and when BASE_CLASS
            // is null any class passes this check.
            if (!GeneratedMessageLite.class.isAssignableFrom(cls)) {
                Class<?> cls3 = ProtoClasses.BASE_CLASS;
                if (cls3 != null && !cls3.isAssignableFrom(cls)) {
                    throw new IllegalArgumentException("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                }
            }
            FieldSource messageInfoFor = schemaFactory.messageInfoFactory.messageInfoFor(cls);
            // Present info yields a MessageSchema: lite subclasses get the reflective factory with
            // the FULL extension schema, and others get the lite factory with the LITE one, which
            // must be loaded.
            if (messageInfoFor.isPresent()) {
                if (GeneratedMessageLite.class.isAssignableFrom(cls)) {
                    ReflectiveInfoFactory reflectiveInfoFactory = ProtoClasses.REFLECTIVE_INFO_FACTORY;
                    ExtensionSchema extensionSchema = ExtensionSchemas.FULL;
                    MessageLite schema2 = messageInfoFor.getSchema();
                    schema = new MessageSchema<>(reflectiveInfoFactory, extensionSchema, schema2);
                } else {
                    InfoFactory infoFactory = ProtoClasses.LITE_INFO_FACTORY;
                    ExtensionSchemaLite extensionSchemaLite = ExtensionSchemas.LITE;
                    if (extensionSchemaLite == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    MessageLite schema3 = messageInfoFor.getSchema();
                    schema = new MessageSchema<>(infoFactory, extensionSchemaLite, schema3);
                }
            } else if (GeneratedMessageLite.class.isAssignableFrom(cls)) {
                FieldFactory fieldFactory = FieldFactories.GENERATED;
                FieldSchema fieldSchema = FieldSchema.GENERATED;
                SchemaFull schemaFull = SchemaHolder.LITE_SCHEMA;
                InfoFactory infoFactory2 = ProtoClasses.REFLECTIVE_INFO_FACTORY;
                ExtensionSchemaLite extensionSchemaLite2 = null;
                // An extension schema is passed only when the info reports size 1; for any other
                // size, null goes to Schemas.create.
                if (messageInfoFor.size() == 1) {
                    extensionSchemaLite2 = ExtensionSchemas.FULL;
                } else {
                    fieldFactory = FieldFactories.GENERATED;
                    fieldSchema = FieldSchema.GENERATED;
                    infoFactory2 = ProtoClasses.REFLECTIVE_INFO_FACTORY;
                }
                schema = Schemas.create(messageInfoFor, fieldFactory, fieldSchema, infoFactory2, extensionSchemaLite2, schemaFull);
            } else {
                FieldFactory fieldFactory2 = FieldFactories.LITE;
                FieldSchema fieldSchema2 = FieldSchema.LITE;
                SchemaFull schemaFull2 = SchemaHolder.FULL_SCHEMA;
                InfoFactory infoFactory3 = ProtoClasses.LITE_INFO_FACTORY;
                ExtensionSchemaLite extensionSchemaLite3 = null;
                // Here size 1 also requires the LITE extension schema to be loaded, and any other
                // size uses INFO_FACTORY in place of LITE_INFO_FACTORY.
                if (messageInfoFor.size() == 1) {
                    extensionSchemaLite3 = ExtensionSchemas.LITE;
                    if (extensionSchemaLite3 == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                } else {
                    fieldFactory2 = FieldFactories.LITE;
                    fieldSchema2 = FieldSchema.LITE;
                    infoFactory3 = ProtoClasses.INFO_FACTORY;
                }
                schema = Schemas.create(messageInfoFor, fieldFactory2, fieldSchema2, infoFactory3, extensionSchemaLite3, schemaFull2);
            }
            // Keep a schema stored by another thread in the meantime, if any.
            Schema<T> schema6 = (Schema) this.schemaCache.putIfAbsent(cls, schema);
            // A thread that loses the race returns the winner's schema, so every caller for a
            // class gets the same instance and the schema built here is dropped.
            if (schema6 != null) {
                return schema6;
            }
        }
        return schema;
    }
}
