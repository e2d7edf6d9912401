package com.calvalio.security.interfaces;

import android.util.Base64;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.CommonInterface;
import com.http.lib.exception.HttpException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import okhttp3.Request;

import org.json.JSONObject;

import unnamed.ApiCallback2;

/**
 * Encrypts text for the SDK's server with the RSA public key the server issues (ISSUE_CIPHER, on the
 * common lines, with a salt "hash" that goes before the text when isNeedHash). The answer holds the
 * Base64 cipher text under "rsa_cipher_str"; an unknown cipher type or no issued key gives an empty
 * map. It waits for the key, so it runs off the main thread.
 */
public class CipherUtils {
    public static Map<String, String> encrypt(String cipherType, String data, boolean isNeedHash) {
        Map<String, String> result = new HashMap<>();
        // Only "rsa" (any case) is handled; any other type returns the empty map without a
        // request.
        if (!"rsa".equalsIgnoreCase(cipherType)) {
            return result;
        }
        // The array and the latch hand the callback's parsed reply back to the waiting thread.
        final JSONObject[] issued = new JSONObject[1];
        final CountDownLatch done = new CountDownLatch(1);
        CommonInterface.requestPost(new HashMap<String, Object>(), GSCBaseConfig.getInstance().getCommonUrls(), CommonInterface.ISSUE_CIPHER, new ApiCallback2<String>() {
            @Override
            public void onSuccess(Request request, String body) {
                try {
                    // An unparsable body leaves issued[0] null, which ends in the empty map below.
                    issued[0] = new JSONObject(body);
                } catch (Exception e) {
                }
                done.countDown();
            }

            @Override
            public void onError(Request request, HttpException e) {
                // Errors count down too, so the wait ends at once instead of at the timeout.
                done.countDown();
            }
        });
        try {
            // After 30 seconds with no reply, issued[0] is still null. The read below then throws,
            // and the map stays empty.
            done.await(30, TimeUnit.SECONDS);
            // This strips the PEM header and footer lines and all whitespace, leaving the Base64
            // of the X.509 key.
            String pem = issued[0].getString("key").replaceAll("-----[A-Z ]+-----|\\s", "");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT))));
            // Example: salt "s1" with data "abc" encrypts "s1abc". A missing "hash" adds nothing.
            String text = (isNeedHash ? issued[0].optString("hash") : "") + data;
            // PKCS#1 padding limits the text to the key size minus 11 bytes, which is 245 for a
            // 2048-bit key. Longer text throws, and the map stays empty.
            result.put("rsa_cipher_str", Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        } catch (Exception e) {
        }
        return result;
    }
}
