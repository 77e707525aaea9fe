/*
 * Static helpers for protobuf-lite code: a UTF-8 charset, a shared empty byte array, hash
 * functions matching Long.hashCode and Boolean.hashCode, and a builder-based merge of two messages
 * of the same type.
 */
package app.measurement;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class ByteUtil {
    public static final byte[] EMPTY_BYTES;
    public static final Charset UTF_8_CHARSET;

    static {
        UTF_8_CHARSET = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        // Bounds checks over the empty array; neither can fail
        byte[] bytes = EMPTY_BYTES;
        int length = bytes.length;
        if (length >= 0) {
            if (bytes.length - 0 < length) {
                try {
                    throw InvalidProtocolBufferException.truncatedMessage();
                } catch (InvalidProtocolBufferException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        } else {
            try {
                throw InvalidProtocolBufferException.negativeSize();
            } catch (InvalidProtocolBufferException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public static int hashLong(long value) {
        // XORs the high 32 bits into the low ones. For 2^32 + 1 both halves are 1, so the hash is
        // 0.
        return (int) (value ^ (value >>> 32));
    }

    public static int hashBoolean(boolean value) {
        return value ? 1231 : 1237;
    }

    public static GeneratedMessageLite mergeMessages(Object first, Object second) {
        MessageLite msg1 = (MessageLite) first;
        MessageLite msg2 = (MessageLite) second;
        GeneratedMessageLite.GeneratedBuilder builder = (GeneratedMessageLite.GeneratedBuilder) msg1.newBuilder();
        // getClass() throws NullPointerException if newBuilder returned null.
        builder.getClass();
        // The second message must be an instance of the first message's default-instance class.
        // Otherwise nothing is merged and IllegalArgumentException is thrown.
        if (builder.defaultInstance.getClass().isInstance(msg2)) {
            builder.mergeFrom((GeneratedMessageLite) msg2);
            return builder.build();
        }
        throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
    }
}
