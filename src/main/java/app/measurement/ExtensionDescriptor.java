/*
 * Describes a protobuf extension field, and the self-bound type parameter lets descriptors be
 * compared with others of their own type.
 */
package app.measurement;

public interface ExtensionDescriptor<T extends ExtensionDescriptor<T>> extends Comparable<T> {
    boolean isPacked();

    boolean isRepeated();

    int getNumber();

    MessageBuilder getBuilder();

    MessageInstance getMessage();

    FieldType getFieldType();

    JavaType getJavaType();
}
