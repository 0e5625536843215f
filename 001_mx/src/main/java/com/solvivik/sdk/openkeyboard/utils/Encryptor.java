/*
 * Static string-encryption helpers. getRandomKey makes a 32-character text key, aesEncrypt
 * encrypts text with that key's bytes under the Definitions.AES() transformation, and rsaEncrypt
 * encrypts text with a public key rebuilt from Definitions values. Both encrypt methods return
 * Base64 text, so a payload encrypted under a fresh key can have that key passed through
 * rsaEncrypt in turn. The private constructor stops instantiation.
 */
package com.solvivik.sdk.openkeyboard.utils;

import android.util.Base64;

import com.solvivik.sdk.openkeyboard.Definitions;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {
    private Encryptor() {
    }

    public static String rsaEncrypt(String textToEncrypt) throws Exception {
        Cipher keyCipher = Cipher.getInstance(Definitions.CIPHER());
        keyCipher.init(Cipher.ENCRYPT_MODE, getPublicKey());
        // Base64.DEFAULT inserts line breaks and a trailing newline, so anything that compares or
        // embeds the result must allow for them; getBytes() uses the platform default charset.
        return Base64.encodeToString(keyCipher.doFinal(textToEncrypt.getBytes()), Base64.DEFAULT);
    }

    public static String aesEncrypt(String textToEncrypt, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        SecretKeySpec skey = new SecretKeySpec(key.getBytes(), Definitions.AES());
        Cipher textCipher = Cipher.getInstance(Definitions.AES());
        textCipher.init(Cipher.ENCRYPT_MODE, skey);
        return Base64.encodeToString(textCipher.doFinal(textToEncrypt.getBytes()), Base64.DEFAULT);
    }

    public static String getRandomKey() {
        SecureRandom random = new SecureRandom();
        // 160 random bits give at most 32 base-32 digits (160 / 5), drawn from 0-9 and a-v; the
        // loop left-pads with zeros, so the key is always exactly 32 characters, and 32 bytes when
        // aesEncrypt calls getBytes().
        String key = new BigInteger(160, random).toString(32);
        while (key.length() < 32) {
            key = "0" + key;
        }
        return key;
    }

    private static PublicKey getPublicKey() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        // The key text is Base64-decoded into X.509 public-key bytes on every rsaEncrypt call;
        // malformed text surfaces as IllegalArgumentException or InvalidKeySpecException.
        byte[] keyByte = Base64.decode(Definitions.AES_KEY().getBytes(Definitions.UTF()), Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyByte);
        return KeyFactory.getInstance(Definitions.RSA()).generatePublic(x509EncodedKeySpec);
    }
}
