/*
 * Provides static helpers for RSA encryption with a built-in public key and for 3DES (ECB, no
 * padding) encryption and decryption with hex-encoded keys. Strings pass through hex and Base64
 * conversions: generarLlave3DES turns a hex key into a DESede SecretKey, cifrar3DES pads plaintext
 * with zero bytes to the 8-byte block, and the public methods wrap the results in Base64.
 * generarLlaveCompuesta decrypts a server key with a session key and splices it with a SHA-1
 * digest of the account and PIN size. Cipher failures become RuntimeException, while key-building
 * failures are printed and yield null.
 */
package mx.welrivex.scorpion.smart.util;

import android.util.Base64;

import com.facebook.common.util.Hex;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import timber.log.Timber;

public class Cifrador {

    public static final String RSA = "RSA";

    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String TRIPLE_DES_TRANSFORMATION = "DESede/ECB/NOPADDING";


    /**
     * Encrypts the bytes of datos, taken in the platform default charset, with the built-in key,
     * and returns Base64 with the DEFAULT flag, which adds line breaks to the output.
     */
    public static String cifrarRSA(String datos){
        RSAPublicKey llave = generarLlaveRSA();
        return new String(Base64.encode(cifrarRSA(datos.getBytes(),llave), 0));
    }

    private static byte[] cifrarRSA(byte[] datos, RSAPublicKey llaveRSA){
        try{
            // PKCS1 padding is randomized, so the same input gives different output on each call;
            // an input too long for the key makes doFinal throw, and the error is rethrown
            // unchecked.
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, llaveRSA);
            return cipher.doFinal(datos);
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public static String generarLlaveCompuesta(String cuenta, String lastServerKey,String pinSize,String finalSessionKey ){
        /*
        Cuenta: numero de cuenta
        lastServerKey: llave cifrada con 3DES
         */

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        SecretKey llaveSesion = generarLlave3DES(finalSessionKey);
        // lastServerKey arrives as hex; it is decrypted with the 3DES key built from
        // finalSessionKey and then re-encoded as hex text.
        String llaveDecifrada = new String(Hex.encodeHex(descifrar3DES(Hex.decodeHex(lastServerKey), llaveSesion), false));

        // Takes the first 12 hex digits of SHA-1 over "cuenta|pinSize"; for example, account
        // "1234" with pinSize "4" hashes the text "1234|4".
        String pinBlock = new String(Hex.encodeHex(digest.digest(cuenta.concat("|").concat(pinSize).getBytes()), false)).substring(0, 12);
        // The result is 12 key digits, then 12 digest digits, then the last 8 key digits; for a
        // 16-byte decrypted key (32 digits) this yields 32 digits, with key digits 12 to 23
        // replaced by the digest part.
        String llaveCompuesta =  llaveDecifrada.substring(0, 12)
                              .concat(pinBlock)
                              .concat(llaveDecifrada.substring(llaveDecifrada.length() - 8, llaveDecifrada.length()));

        return llaveCompuesta;
    }

    private static byte[] descifrar3DES(byte[] datos,SecretKey llaveSesion){
        try{
            // With NOPADDING the input must be a multiple of 8 bytes, or doFinal throws and the
            // error is rethrown as RuntimeException.
            Cipher cipher = Cipher.getInstance(TRIPLE_DES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE,llaveSesion);
            return cipher.doFinal(datos);
        }catch (Exception e){
            Timber.d("Error al descifrar");
            throw new RuntimeException(e);
        }
    }

    private static byte[] cifrar3DES(byte[] datos, SecretKey llaveSesion){
        try{
            // The round trip through hex lets addPadding append zero bytes until the length is a
            // multiple of 8 bytes, as NOPADDING requires.
            byte[] data = Hex.decodeHex(addPadding(new String(Hex.encodeHex(datos, false))));
            Cipher cipher = Cipher.getInstance(TRIPLE_DES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE,llaveSesion);
            return cipher.doFinal(data);
        } catch (Exception e){
            Timber.d("Error al cifrar");
            throw new RuntimeException(e);
        }
    }

    public static String cifrar3Des(String texto, String llave){
        SecretKey llaveSesion = generarLlave3DES(llave);
        byte[] textoCifrado = cifrar3DES(texto.getBytes(), llaveSesion);
        Timber.d("Datos cifrados: %s",new String(Base64.encode(textoCifrado, 0)));
        return new String(Base64.encode(textoCifrado, 0));
    }

    /**
     * Narrows each 0–255 value to a byte, so 255 becomes -1 with the same bit pattern.
     */
    private static byte[] getHexByteArray(String hexRepresentation) throws IllegalBlockSizeException {
        int hex[] = getHexIntArray(hexRepresentation);
        byte byteArray[] = new byte[hex.length];
        for(int i=0; i<hex.length;i++){
            byteArray[i] = (byte) hex[i];
        }
        return byteArray;
    }

    private static int[] getHexIntArray(String cadena) throws IllegalBlockSizeException {
        String indiceStr;
        int indice;
        // Rejecting odd lengths up front ensures the last two-character substring never runs past
        // the end.
        if (cadena.length() % 2 != 0)
            throw new IllegalBlockSizeException("Invalid Hex String, Hex representation length is not a multiple of 2");
        int hex[] = new int[cadena.length() / 2];
        for (int i = 0; i < cadena.length();) {
            indiceStr = cadena.substring(i, indice = i + 2);
            i = indice;
            // After i moves to the end of the pair, (i-1)/2 is the pair's index; for example,
            // "0AFF" gives [10, 255]. A non-hex digit throws NumberFormatException.
            hex[(i-1) / 2] = Integer.parseInt(indiceStr, 16) & 0xFF;
        }
        return hex;
    }

    public static String descrifrar3DES(String texto, String llave){
        SecretKey llaveSesion = generarLlave3DES(llave);
        String data = new String(Hex.encodeHex(descifrar3DES(Base64.decode(texto, 0), llaveSesion), false));
        // The decrypted bytes are hex-encoded, and every "FF" in that hex text is removed before
        // the rest is decoded back into a string.
        return new String(Hex.decodeHex(data.replace("FF", "")));
    }


    private static SecretKey generarLlave3DES(String llave){
        SecretKey key = null;
        try {
            // Needs at least 16 key bytes (32 hex digits), or arraycopy throws; only the first 16
            // are used. Odd-length hex or a rejected key spec is printed, and null is returned.
            byte[] keyBytes = getHexByteArray(llave);
            // 16-byte key expanded to 24 bytes (K1|K2|K1)
            byte[] finalKeyBytes = new byte[24];
            System.arraycopy(keyBytes, 0, finalKeyBytes, 0, 16);
            System.arraycopy(keyBytes, 0, finalKeyBytes, 16, 8);
            DESedeKeySpec keySpec = new DESedeKeySpec(finalKeyBytes);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
            key = factory.generateSecret(keySpec);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException | InvalidKeyException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return key;
    }


    private static RSAPublicKey generarLlaveRSA() {

        BigInteger modulus = new BigInteger("ACD53F4BE9665DF48A2A1E39F4E7CDFAA0833AD986DD" +
                "09831E519974D4E0228F43D9E58AE9ECEE86" +
                "5093D12E3EA576337C431F95C1C979784B8B" +
                "DC93F244E072631339E8208CC5DF1377CB10" +
                "E5018842DA9889856190F339CE8344FA906B" +
                "67738BE292206EFAB71D33A5FC7EB1C3DBEC" +
                "2F9A1A59B286C2B30C5E2FA0980D65A9", 16);

        BigInteger expo = new BigInteger("010001", 16);

        RSAPublicKey publicKey = null;
        try {
            // Builds the key from the fixed modulus and exponent above; on failure the error is
            // printed and null is returned to cifrarRSA.
            publicKey = (RSAPublicKey) KeyFactory.getInstance(RSA).generatePublic(new RSAPublicKeySpec(modulus, expo));
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return publicKey;
    }


    private static String addPadding(String text) {
        // Appends "00" until length/8 is even, meaning the hex length is a multiple of 16 digits
        // (8 bytes). For example, 10 digits grow to 16, while 0 or 16 digits stay unchanged.
        double result = text.length() / 8.0;

        if (result % 2 != 0) {
            do {
                text = text.concat("00");
                result = text.length() / 8.0;
            } while (result % 2 != 0);
        }
        return text;
    }

}
