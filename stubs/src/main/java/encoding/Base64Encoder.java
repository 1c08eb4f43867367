// Stand-in for the analytics SDK's id encoder: device ids (IMEI, IMSI) are only ever reported as
// their MD5 digest in hex, and byte payloads as Base64 text.
package encoding;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Base64Encoder {
    public static String encode(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String encodeImei(String imei) {
        return md5(imei);
    }

    public static String encodeImsi(String imsi) {
        return md5(imsi);
    }

    private static String md5(String value) {
        if (value == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
