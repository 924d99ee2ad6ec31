// Stand-in for the platform module com.e1c.g5rt.appengine.core.variant.shared.
package com.e1c.g5rt.appengine.core.variant.shared.application;

import java.nio.ByteBuffer;
import java.util.HexFormat;
import java.util.UUID;

/**
 * The identifier of an application.
 */
public record G5ApplicationId(UUID uuid) {

    public ByteString asByteString() {
        return new ByteString(ByteBuffer.allocate(16)
                .putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits())
                .array());
    }

    public String serializeToString() {
        return uuid.toString();
    }

    @Override
    public String toString() {
        return uuid.toString();
    }

    /**
     * The bytes of an identifier.
     */
    public record ByteString(byte[] bytes) {

        public String toHexString() {
            return HexFormat.of().formatHex(bytes);
        }
    }
}
