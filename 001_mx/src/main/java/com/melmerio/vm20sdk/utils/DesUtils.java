/*
 * Runs DES and triple-DES in ECB mode without padding through the JCE Cipher, plus two XOR
 * helpers. The encrypt pair widen a 16-byte key to 24 bytes by repeating its first 8 bytes, while
 * the decrypt pair pass the key to SecretKeySpec unchanged. The TDes and Des variants take a hex
 * frame, encrypt or decrypt only a middle run trimmed to a multiple of 8 bytes, and write it back
 * into a copy of the frame, so the leading and trailing bytes are kept. Exceptions inside the try
 * blocks are printed and turned into a null return.
 */
package com.melmerio.vm20sdk.utils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {
    /**
     * NoPadding needs every doFinal input to be whole 8-byte blocks; the frame methods trim their
     * region to fit, while in the plain methods other lengths fail and return null.
     */
    private static final String Algorithm = "DESede/ECB/NoPadding";

    /**
     * 3DES算法，加密
     *
     * @param data 待加密的十六进制字符串
     * @param key  十六进制密钥，前16字节扩展为24字节密钥
     * @return 加密后的十六进制字符串，失败返回null
     */
    public static String encrypt(String data, String key) {
        try {
            byte[] keyBytes = CommonConvert.hexStringToByte(key);
            byte[] keyData = new byte[24];
            // Builds a two-key triple-DES key: a hex key holding K1 then K2 (16 bytes) becomes K1
            // K2 K1. Bytes past 16 are ignored, and fewer than 16 make arraycopy throw, which ends
            // in null.
            System.arraycopy(keyBytes, 0, keyData, 0, 16);
            System.arraycopy(keyBytes, 0, keyData, 16, 8);
            SecretKey secretKey = new SecretKeySpec(keyData, "DESede");
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(Algorithm);

            // 用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            // 现在，获取数据并加密
            // 正式执行加密操作
            byte [] encyptData = cipher.doFinal(CommonConvert.hexStringToByte(data));
            // Output has the same byte length as the input, since no padding is added.
            return CommonConvert.bytes2HexString(encyptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Byte-array form of encrypt, with the same K1 K2 K1 key widening; returns raw cipher bytes or
     * null.
     */
    public static byte[] encrypt(byte[] data, byte[] keyData)
    {
        try {
            byte[] data1 = new byte[24];
            System.arraycopy(keyData, 0, data1, 0, 16);
            System.arraycopy(keyData, 0, data1, 16, 8);
            SecretKey key = new SecretKeySpec(data1, "DESede");
            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static byte[] decrypt(byte[] data, byte[] keyData) {
        try {
            // The key bytes are used as passed, so a 16-byte key given to encrypt is not widened
            // here.
            SecretKey key = new SecretKeySpec(keyData, "DESede");
            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Both arguments are hex; the key is decoded and used without widening, and the plaintext
     * comes back as hex or null.
     */
    public static String decrypt(String data, String keyData) {
        try {
            byte[] keyBytes = CommonConvert.hexStringToByte(keyData);
            SecretKey key = new SecretKeySpec(keyBytes, "DESede");
            Cipher cipher = Cipher.getInstance(Algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decryptData = cipher.doFinal(CommonConvert.hexStringToByte(data));
            return CommonConvert.bytes2HexString(decryptData);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return null;
    }
	/*
	 * 功能：返回字节异或值
	 */
	public static int XorCalc_Api(byte[] buf,int len)
	{
		int i;
		int ret = 0;
		// XORs the first len bytes as unsigned values, so the result is 0 to 255; len 0 gives 0.
		// Example: bytes 0x12 and 0x34 give 0x26.
		for(i=0;i<len;i++)
			ret ^= (buf[i]&0xff);
		return ret;
	}



	/**
	 * Encrypts the middle of a hex frame with a 16-byte triple-DES key. Frames under 13 bytes come
	 * back decoded but unencrypted, a null or wrong-size key gives null, and data is decoded
	 * before the key is checked.
	 */
	public static byte[] encryptTDes(byte[] key,String data)
	{
		byte[] inData = CommonConvert.hexStringToByte(data);
		if(key == null)
			return null;
		if(key.length != 16)
			return null;
		if(inData.length < 13)
			return inData;
		byte[] resultData = new byte[inData.length];
		System.arraycopy(inData,0,resultData,0,inData.length);
		// The region starts at byte 10, leaves the last 2 bytes, and drops the remainder. Example:
		// a 30-byte frame gives other = 18 % 8 = 2, so bytes 10 to 25 are encrypted and 26 to 29
		// kept; frames of 13 to 19 bytes give an empty region.
		int other = (inData.length-12)%8;
		System.err.println("src.length=["+inData.length+"]");
		System.err.println("other====="+other);
		byte[] encData = new byte[inData.length-12-other];

		System.arraycopy(inData,10,encData,0,inData.length-12-other);
		System.err.println("encData.lenth====="+encData.length);

		byte [] encyptData;
		try {
			SecretKey skey = new SecretKeySpec(key, "DESede");
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");// 加密算法使用
			cipher.init(Cipher.ENCRYPT_MODE, skey);// 密钥初始化算法
			encyptData = cipher.doFinal(encData);
			// Ciphertext overwrites the region in the copy, so the result has the frame's length.
			System.arraycopy(encyptData, 0, resultData, 10, encyptData.length);
			return resultData;
		} catch(NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch(NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch(Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
	/**
	 * Inverse of encryptTDes: same checks and same region from byte 10, decrypted into a copy of
	 * the frame.
	 */
	public static byte[] decryptTDes(byte[] key,String data)
	{
		byte[] inData = CommonConvert.hexStringToByte(data);
		if(key == null)
			return null;
		if(key.length != 16)
			return null;
		if(inData.length < 13)
			return inData;
		byte[] resultData = new byte[inData.length];
		System.arraycopy(inData,0,resultData,0,inData.length);
		int other = (inData.length-12)%8;
		byte[] encData = new byte[inData.length-12-other];
		System.arraycopy(inData,10,encData,0,inData.length-12-other);

		byte [] encyptData;
		try {
			SecretKey skey = new SecretKeySpec(key, "DESede");
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");// 加密算法使用
			cipher.init(Cipher.DECRYPT_MODE, skey);// 密钥初始化算法
			encyptData = cipher.doFinal(encData);
			System.arraycopy(encyptData, 0, resultData, 10, encyptData.length);
			return resultData;
		} catch(NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch(NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch(Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
	/**
	 * Single-DES counterpart of encryptTDes with an 8-byte key, where the region start depends on
	 * the frame.
	 */
	public static byte[] encryptDes(byte[] key,String data)
	{
		int length = 10;
		// data is read as a string before any key check, so a null data throws rather than
		// returning null.
		if(data.length() >= 12 && data.substring(10,12).equals("30"))
		{
			// When byte 5 (hex characters 10 and 11) reads "30", the start is the 16-bit value in
			// bytes 3 and 4 plus 7. Example: data beginning "0000000010" then "30" gives 0x0010 +
			// 7 = 23.
			length = Integer.valueOf(data.substring(6,10),16)+7;
		}
		byte[] inData = CommonConvert.hexStringToByte(data);
		if(key == null)
			return null;
		if(key.length != 8)
			return null;
		if(inData.length < 13)
			return inData;
		byte[] resultData = new byte[inData.length];
		System.arraycopy(inData,0,resultData,0,inData.length);
		// Example: start 23 and a 50-byte frame give other = 25 % 8 = 1, so 24 bytes, 23 to 46,
		// are encrypted. The start must be at most the frame length minus 2, or the array size
		// below is negative and the method throws.
		int other = (inData.length-length-2)%8;
		System.err.println("src.length=["+inData.length+"]");
		System.err.println("other====="+other);
		byte[] encData = new byte[inData.length-length-2-other];

		System.arraycopy(inData,length,encData,0,inData.length-length-2-other);
		System.err.println("encData.lenth====="+encData.length);

		byte [] encyptData;
		try {
			DESKeySpec des = new DESKeySpec(key);// 设置密钥参数

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");// 获得密钥工厂
			SecretKey skey = keyFactory.generateSecret(des);

			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");// 加密算法使用
			cipher.init(Cipher.ENCRYPT_MODE, skey);// 密钥初始化算法
			encyptData = cipher.doFinal(encData);
			System.arraycopy(encyptData, 0, resultData, length, encyptData.length);
			return resultData;
		} catch(NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch(NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch(Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}
	/**
	 * Inverse of encryptDes, with the same start rule and region size.
	 */
	public static byte[] decryptDes(byte[] key,String data)
	{
		int length = 10;
		if(data.length() >= 12 && data.substring(10,12).equals("30"))
		{
			length = Integer.valueOf(data.substring(6,10),16)+7;
		}
		byte[] inData = CommonConvert.hexStringToByte(data);
		if(key == null)
			return null;
		if(key.length != 8)
			return null;
		if(inData.length < 13)
			return inData;
		byte[] resultData = new byte[inData.length];
		System.arraycopy(inData,0,resultData,0,inData.length);
		int other = (inData.length-length-2)%8;
		byte[] encData = new byte[inData.length-length-2-other];
		System.arraycopy(inData,length,encData,0,inData.length-length-2-other);
		byte [] encyptData;
		try {
			DESKeySpec des = new DESKeySpec(key);// 设置密钥参数
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");// 获得密钥工厂
			SecretKey skey = keyFactory.generateSecret(des);

			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");// 加密算法使用
			cipher.init(Cipher.DECRYPT_MODE, skey);// 密钥初始化算法
			encyptData = cipher.doFinal(encData);
			System.arraycopy(encyptData, 0, resultData, length, encyptData.length);
			return resultData;
		} catch(NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch(NoSuchPaddingException e2) {
			e2.printStackTrace();
		} catch(Exception e3) {
			e3.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a new array of bytewise XOR, or null when lengths differ. Example: {0x0F, 0xF0} with
	 * {0xFF, 0xFF} gives {0xF0, 0x0F}.
	 */
	public static byte[] Xor(byte[] data1,byte[] data2)
	{
		if(data1.length != data2.length)
			return null;
		byte[] xordata = new byte[data1.length];
		for(int i=0;i<data1.length;i++)
		{
			xordata[i] = (byte) (data1[i]^data2[i]);
		}
		return xordata;
	}
}
