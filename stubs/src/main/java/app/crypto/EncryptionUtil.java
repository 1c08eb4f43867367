// Stand-in for the analytics SDK's event encryption, whose key belongs to the vendor's tracking
// service. Events here stay on the device (nothing is sent anywhere): the stand-in returns the
// event's UTF-8 bytes, which the cache stores Base64-encoded.
package app.crypto;

import java.nio.charset.StandardCharsets;

public final class EncryptionUtil {
    private EncryptionUtil() {
    }

    public static byte[] encrypt(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
