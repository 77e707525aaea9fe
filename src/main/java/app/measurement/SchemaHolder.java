/*
 * Holds the two map-field schemas: the full one, created by reflection if its class loads, and the
 * lite one, always created directly.
 */
package app.measurement;

public final class SchemaHolder {
    public static final SchemaFull FULL_SCHEMA;
    public static final SchemaLite LITE_SCHEMA;

    static {
        SchemaFull fullSchema = null;
        try {
            // Any exception, including a failed cast, leaves FULL_SCHEMA null.
            fullSchema = (SchemaFull) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // full runtime not available: leave the full schema unset
        }
        FULL_SCHEMA = fullSchema;
        LITE_SCHEMA = new SchemaLite();
    }
}
