/*
 * Checks that returnSecurekey gives Base64 text that decodes to an X.509-encoded RSA public key. A
 * bad Base64 string or key encoding throws, and that fails the test.
 */
package com.miraren.louiethepuggame.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class SecurePublicKeyHelperTest
{
    @Test
    public void billingKeyIsAnX509RsaPublicKey() throws Exception
    {
        byte[] encoded = Base64.getDecoder().decode(new SecurePublicKeyHelper().returnSecurekey());
        assertTrue(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded)) instanceof RSAPublicKey);
    }
}
