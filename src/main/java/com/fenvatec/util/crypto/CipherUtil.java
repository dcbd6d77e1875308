/*
 * Encrypts and decrypts text with AES in CBC mode under a 128-bit key derived from two strings;
 * each ciphertext carries its own random IV in front of the encrypted bytes, all Base64-encoded.
 */
package com.fenvatec.util.crypto;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.fenvatec.android_jsj.util.Base64;

/**
 * 试题内容加解密：AES/CBC/PKCS5Padding，密文为 Base64(IV(16字节) + 加密数据)
 */
public class CipherUtil {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int IV_LENGTH = 16;

	/**
	 * 由版本时间和盐生成 128 位 AES 密钥（SHA-256 取前 16 字节）
	 */
	public static byte[] buildKey(String time, String salt) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// Null strings hash as empty; the zero byte between the parts keeps ("ab","c") and
			// ("a","bc") from giving the same key.
			digest.update((time == null ? "" : time).getBytes(UTF8));
			digest.update((byte) 0);
			digest.update((salt == null ? "" : salt).getBytes(UTF8));
			// The first 16 of the 32 digest bytes form the AES-128 key.
			return Arrays.copyOf(digest.digest(), 16);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 加密明文，返回 Base64 文本
	 */
	public static String encrypt(String plain, byte[] key) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh IV per call makes equal plaintexts encrypt differently.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] data = cipher.doFinal(plain.getBytes(UTF8));
		// For example, 5 plaintext bytes pad to 16, so out is 32 bytes.
		byte[] out = new byte[IV_LENGTH + data.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(data, 0, out, IV_LENGTH, data.length);
		return Base64.encode(out);
	}

	/**
	 * 解密 Base64 密文
	 */
	public static String decrypt(String encrypted, byte[] key) throws GeneralSecurityException {
		byte[] in = Base64.decode(encrypted.trim());
		// A null decode or input no longer than the IV holds no encrypted block and is rejected.
		if (in == null || in.length <= IV_LENGTH)
			throw new GeneralSecurityException("密文长度错误");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
				new IvParameterSpec(in, 0, IV_LENGTH));
		byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
		return new String(plain, UTF8);
	}
}
