/*
 * Signs text by computing HMAC-SHA256 over its UTF-8 bytes, keyed with the UTF-8 bytes of key, and
 * returns the result as hex.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.base.commonlib.buvid.DigestUtils;

/** Response signatures: the lower-case hex HMAC-SHA256 of a text under the sign key. */
public class Signer {
    public final String key;

    public Signer(String key) {
        this.key = key;
    }

    public static Signer of(String key) {
        return new Signer(key);
    }

    public String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // String.valueOf makes a null key the four letters "null" instead of failing.
            mac.init(new SecretKeySpec(String.valueOf(key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return DigestUtils.toHexString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any failure, such as the platform lacking the algorithm, comes out unchecked as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
