/*
 * Decrypts hex-encoded AES text with a key derived from a seed string. The key is the first 16
 * bytes of the seed's SHA-256 digest, used with AES/ECB/PKCS5Padding. The result is decoded as
 * UTF-8.
 */
package com.lordanix.exhibition.service.common;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密; 密钥为种子SHA-256的前16字节, AES/ECB/PKCS5Padding
 */
public class AESEncryptor {

	/** 本地保存密码和token所用的种子; 为null时保存的是原值 */
	public static String AES = null;

	/** 解密十六进制密文 */
	public static String decrypt(String seed, String encrypted) throws Exception {
		// SHA-256 gives 32 bytes; copyOf keeps the first 16, which makes an AES-128 key.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
				.digest(seed.getBytes("UTF-8")), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		// doFinal throws when the key does not match or the padding is corrupt, so callers must
		// handle the exception.
		return new String(cipher.doFinal(toByte(encrypted)), "UTF-8");
	}

	private static byte[] toByte(String hex) {
		// Two hex characters per byte; with an odd length the last character is ignored.
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			// Radix 16, then cast to byte: "0a" gives 10 and "ff" gives 255, which becomes -1.
			// Non-hex characters throw NumberFormatException.
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}
}
