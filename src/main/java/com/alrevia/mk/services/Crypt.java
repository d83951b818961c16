/*
 * Encrypts and decrypts strings with a DES key built from the UTF-8 bytes of a text key, carrying
 * the ciphertext as Base64 text, so decrypt reverses encrypt when given the same key.
 */
package com.alrevia.mk.services;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Crypt
{
	private String charsetName = "UTF8";
	private String algorithm = "DES";
	private int base64Mode = Base64.DEFAULT;

	/**
	 * Encrypt given string with given key
	 */
	public String encrypt(String key, String encryptString)
	{
		try
		{
			// A null key or text returns null, which is the same value returned for any failure
			// caught below, so callers cannot tell the two cases apart.
			if (key == null || encryptString == null) return null;

			// DESKeySpec takes the first 8 bytes of the key; a shorter key throws, and the method
			// returns null.
			DESKeySpec keySpec = new DESKeySpec(key.getBytes(charsetName));
			SecretKey sk = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
			byte[] bytes = encryptString.getBytes(charsetName);
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, sk);
			byte[] encryptBytes = cipher.doFinal(bytes);
			// Base64.DEFAULT inserts line breaks into the output, and decrypt decodes with the
			// same mode.
			return Base64.encodeToString(encryptBytes, base64Mode);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Decrypt given string with given key
	 */
	public String decrypt(String key, String decryptString)
	{
		try
		{
			if (key == null || decryptString == null) return null;

			// Base64 decoding runs first, so malformed input ends in null before any key work.
			byte[] decryptBytes = Base64.decode(decryptString, base64Mode);
			DESKeySpec keySpec = new DESKeySpec(key.getBytes(charsetName));
			SecretKey sk = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, sk);
			byte[] decodedBytes = cipher.doFinal(decryptBytes);
			return new String(decodedBytes);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
