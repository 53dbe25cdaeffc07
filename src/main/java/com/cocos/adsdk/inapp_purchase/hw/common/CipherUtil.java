/*
 * Checks an RSA signature over UTF-8 text against a Base64 public key, and hands out the key that
 * callers can pass back in. doCheck decodes the key, builds a verifier, feeds the content and
 * checks the decoded signature, returning false for missing inputs or checked crypto errors.
 */
package com.cocos.adsdk.inapp_purchase.hw.common;

import android.os.Build;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Util class for signature verification
 */
public class CipherUtil {
    private static final String TAG = "CipherUtil";

    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * Base64 text that doCheck can decode as an X.509-encoded RSA public key; getPublicKey returns
     * it unchanged.
     */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhq5dfS3JJkugYdnasvQyDqwx9RKwySDmCLItVsSPcSAaxtioas2Fobdba8CleeE4vBRRqxHEUVnpa+JBo9xnzgEx0yX4Mo++wi7LERCO4WJLsuDgogPjPVFBw8W0VZgENNkjI7MiuCQwAXhCEurE4wxUudbKLdy15dphNba0BMQy6U3VJSmfLQOqoAFI5mz2TwzFuoCDVY3LlAzWZMtl/baNfHsZa4XKT7C3wSnrvXL+AoBUWfRtt3+JBtLDchhbcJT8KHa/7lXaXTx0yZIUq9J3gLKbPP+Z8EPxT0N/XLiXsWiDr+iKqZjpatys0TIgoWn547+1V2yneWxPRxc+0QIDAQAB";

    /**
     * Verify signed data of in-app purchases
     *
     * @param content biz content to be verified
     * @param sign    signature to be verified
     * @param publicKey public key to verify the signature.
     * @param algorithm signature algorithm.
     *
     * @return true if the verification succeeded, otherwise false.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean doCheck(String content, String sign, String publicKey, String algorithm) {
        // A null sign or publicKey gives false at once, but a null content is not checked and
        // fails later in getBytes with a NullPointerException, which is rethrown.
        if (sign == null) {
            return false;
        }

        if (publicKey == null) {
            return false;
        }

        // An empty algorithm falls back too, e.g. doCheck(data, sig, key, "") verifies with
        // SHA256WithRSA.
        if (algorithm == null || algorithm.length() == 0) {
            System.out.println("doCheck, algorithm: " + SIGN_ALGORITHMS);
            algorithm = SIGN_ALGORITHMS;
        }

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature = Signature.getInstance(algorithm);

            signature.initVerify(pubKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));

            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public static String getPublicKey() {
        return PUBLIC_KEY;
    }
}
