package com.sonyericsson.cs.ma3.common.security;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.sonyericsson.cs.generic.codec.StringCodec;
import com.sonyericsson.cs.generic.encoding.TextEncoding;
import com.sonyericsson.cs.generic.text.TextConverter;

/**
 * An utility class of {@link javax.crypto.Cipher}.
 *
 * @see Cipher
 * 
 */
public class CryptoUtils {

	private final static String[] strings = decrypt();
    public static boolean trackUsage;
	public final static String macKey;
	static {
		macKey = strings[6];
	}

	/**
	 * Block cipher initialization vector length.
	 */
	private static final int BLOCK_CIPHER_VECTOR_LENGTH = 8;
	/**
	 * Block cipher key algorithm.
	 */
	private static final String BLOCK_CIPHER_KEY_ALGO = strings[4];
	/**
	 * Block cipher algorithm.
	 */
	private static final String BLOCK_CIPHER_ALGO = strings[1];
	/**
	 * Digest algorithm.
	 */
	private static final String DIGEST_ALGO = strings[0];

	/**
	 * HMAC algorithm.
	 */
	private static final String AUTH_CODE_ALGO = strings[3];

	private CryptoUtils() {
	}

	/**
	 * Generate random bytes with specific size.
	 *
	 * @param size the byte size of random bytes needed.
	 * @return a byte array,the element number is size and each element is random.
	 */
	public static byte[] randomBytes(final int size) {
		SecureRandom random = new SecureRandom();
		byte[] result = new byte[size];
		random.nextBytes(result);
		return result;
	}

	/**
	 * Do a digest function with input bytes.
	 *
	 * @param readBytes the bytes to be digested.
	 * @return digested bytes.
	 * @throws NoSuchAlgorithmException exception.
	 */
	public static byte[] digest(final byte[] readBytes) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance(DIGEST_ALGO);
		digest.update(readBytes);
		return digest.digest();
	}

	/**
	 * Using cipher to encrypt the raw bytes.
	 *
	 * @param rawBytes     the bytes to encrypt
	 * @param key          the encrypt key.
	 * @param initialValue the initial value for the iteration.
	 * @return encrypted bytes.
	 * @throws NoSuchAlgorithmException           exception.
	 * @throws NoSuchPaddingException             exception.
	 * @throws InvalidKeyException                exception.
	 * @throws InvalidAlgorithmParameterException exception.
	 * @throws IllegalStateException              exception.
	 * @throws IllegalBlockSizeException          exception.
	 * @throws BadPaddingException                exception.
	 */
	public static byte[] encryptCbc(final byte[] rawBytes, final Key key,
			final byte[] initialValue) throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException, IllegalStateException,
			IllegalBlockSizeException, BadPaddingException {
		byte[] encBytes = null;
		IvParameterSpec spec = new IvParameterSpec(initialValue);
		Cipher cipher = Cipher.getInstance(BLOCK_CIPHER_ALGO);
		cipher.init(Cipher.ENCRYPT_MODE, key, spec);
		encBytes = cipher.doFinal(rawBytes);
		return encBytes;
	}

	/**
	 * Using cipher to decrypt the encBytes.
	 *
	 * @param encBytes     the bytes to decrypt
	 * @param key          the decrypt key.
	 * @param initialValue the initial value for the iteration.
	 * @return decrypted bytes.
	 * @throws BadPaddingException                exception.
	 * @throws IllegalBlockSizeException          exception.
	 * @throws BadPaddingException                exception.
	 * @throws InvalidKeyException                exception.
	 * @throws InvalidAlgorithmParameterException exception.
	 * @throws NoSuchAlgorithmException           exception.
	 * @throws NoSuchPaddingException             exception.
	 */
	public static byte[] decryptCbc(final byte[] encBytes, final Key key, final byte[] initialValue)
			throws BadPaddingException, IllegalBlockSizeException, BadPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException,
			NoSuchPaddingException {
		byte[] raw = null;
		IvParameterSpec spec = new IvParameterSpec(initialValue);
		Cipher cipher = Cipher.getInstance(BLOCK_CIPHER_ALGO);
		cipher.init(Cipher.DECRYPT_MODE, key, spec);
		raw = cipher.doFinal(encBytes);
		return raw;
	}

	/**
	 * Convert the key bytes to a DESede key object.
	 *
	 * @param rawKeyBytes the bytes to convert.
	 * @return converted key object.
	 * @throws GeneralSecurityException exception.
	 */
	public static SecretKey toDesKey(final byte[] rawKeyBytes) throws GeneralSecurityException {
		byte[] rawKey = rawKeyBytes;
		DESedeKeySpec keySpec = new DESedeKeySpec(rawKey);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(BLOCK_CIPHER_KEY_ALGO);
		SecretKey someKey = keyFactory.generateSecret(keySpec);
		return someKey;
	}

	/**
	 * Wrap an inputStream to an  {@link CipherInputStream} to do decryption.
	 *
	 * @param inputStream    the stream to decrypt
	 * @param someKey        the decrypt key.
	 * @param transformation the algorithm name for the cipher.
	 * @return decrypted bytes.
	 * @throws InvalidKeyException                exception.
	 * @throws InvalidAlgorithmParameterException exception.
	 * @throws NoSuchAlgorithmException           exception.
	 * @throws NoSuchPaddingException             exception.
	 * @throws IOException                        exception.
	 */
	public static byte[] decryptStream(final InputStream inputStream, final SecretKey someKey,
			final String transformation) throws IOException, InvalidKeyException,
			InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException {
		byte[] raw = null;

        // IV: first 8 bytes of the stream
		byte[] byteIv = new byte[8];
		inputStream.read(byteIv);
		byte[] encBytes = null;
		byte[] bufferBytes = new byte[8];
		int length = 0;
		int number = 0;
		encBytes = new byte[inputStream.available()];
		IvParameterSpec spec = new IvParameterSpec(byteIv);
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.DECRYPT_MODE, someKey, spec);
		CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
		while (true) {
			number = cipherInputStream.read(bufferBytes);
			if (number < 0) {
				break;
			}
			if (length + number > encBytes.length) {
				encBytes = Arrays.copyOf(encBytes, length + number);
			}
			System.arraycopy(bufferBytes, 0, encBytes, length, number);
			length += number;
		}
		cipherInputStream.close();
		inputStream.close();
		raw = Arrays.copyOf(encBytes, length);
        if (trackUsage) {ByteArrayKey.checkFlag +=1;}
		return raw;
	}

	/**
	 * Does a digest on a string.
	 *
	 * @see #digest(byte[])
	 */
	public static byte[] digestString(final String text) {
		MessageDigest msgDigest = null;

		try {
			msgDigest = MessageDigest.getInstance(DIGEST_ALGO);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(strings[2], e);
		}
		final int byteSizeUnknown = -1;
		byte[] array = TextConverter.toBytes(
                text, byteSizeUnknown, TextEncoding.STANDARD, false);
		msgDigest.update(array);
		return msgDigest.digest();
	}

	/**
	 * Does a sign of the given data.
	 *
	 * @throws InvalidKeyException      exception.
	 * @throws NoSuchAlgorithmException exception.
	 */
	public static byte[] hmac(final byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException {
		Mac mac = Mac.getInstance(AUTH_CODE_ALGO);
		byte[] encoded = new ByteArrayKey(StringCodec.toBytes(macKey)).getEncoded();
		SecretKeySpec key = new SecretKeySpec(encoded, AUTH_CODE_ALGO);
		mac.init(key);
		mac.update(data);
		return mac.doFinal();
	}

	public static Key toKey(final String text) throws GeneralSecurityException {
		ByteArrayKey byteArrayKey = new ByteArrayKey(StringCodec.toBytes(text));
		return toDesKey(byteArrayKey.getEncoded());
	}

	/**
	 * Finalizes a multiple part encryption/decryption operation.
	 *
	 * @param cipher current cipher instance.
	 * @param data Additional data bytes to process.
	 * @return Encrypted/decrypted data bytes.
	 * @throws IllegalStateException exception.
	 * @throws IllegalBlockSizeException exception.
	 * @throws BadPaddingException exception.
	 */
	public static byte[] cipherFinal(final Cipher cipher, final byte[] data)
			throws IllegalStateException, IllegalBlockSizeException, BadPaddingException {
		return cipher.doFinal(data);
	}

	/**
	 * Finalizes a multiple part encryption/decryption operation, the same way as
	 * {@link CryptoUtils#cipherFinal(Cipher, byte[])}.
	 *
	 * @param cipher current cipher instance.
	 * @param data Additional data bytes to process.
	 * @return Encrypted/decrypted data bytes.
	 * @throws IllegalStateException exception.
	 * @throws IllegalBlockSizeException exception.
	 * @throws BadPaddingException exception.
	 */
	public static byte[] cipherFinalSecondary(final Cipher cipher, final byte[] data)
			throws IllegalStateException, IllegalBlockSizeException, BadPaddingException {
		return cipher.doFinal(data);
	}

	/**
	 * Generates a cipher which is ready to be given to
	 * {@link #cipherFinal(Cipher, byte[])} after initialization.
	 *
	 * @param mode The cipher mode. One of {@link Cipher#ENCRYPT_MODE} or
	 * {@link Cipher#DECRYPT_MODE}.
	 * @param key Key for cipher initialization
	 * @return A cipher instance for processing data.
	 * @throws InvalidKeyException exception.
	 * @throws InvalidAlgorithmParameterException exception.
	 * @throws NoSuchAlgorithmException exception.
	 * @throws NoSuchPaddingException exception.
	 * @throws IllegalStateException exception.
	 */
	public static Cipher createCipher(final int mode, final Key key) throws InvalidKeyException,
			InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalStateException {
		checkCipherMode(mode);
		byte[] byteIv = new byte[BLOCK_CIPHER_VECTOR_LENGTH];
		IvParameterSpec spec = new IvParameterSpec(byteIv);
		Cipher cipher = Cipher.getInstance(BLOCK_CIPHER_ALGO);
		cipher.init(mode, key, spec);
		return cipher;
	}

	private static void checkCipherMode(final int mode) {
		if (mode != Cipher.DECRYPT_MODE && mode != Cipher.ENCRYPT_MODE) {
			throw new IllegalArgumentException(strings[5]);
		}
	}

	/**
	 * Decrypt data using the given keyRawBytes.
	 * Provided data bytes contain an IV as the first 8 bytes.
	 *
	 * @param dataPrefxedWithIv   the bytes to decrypt
	 * @param keyRawBytes the decrypt key
	 * @return decrypted bytes.
	 * @throws GeneralSecurityException
	 */
	public static byte[] decryptWithPrefixIv(final byte[] dataPrefxedWithIv, final byte[] keyRawBytes)
			throws GeneralSecurityException {
		// parse parameters
		Key key = toDesKey(keyRawBytes);
		// split IV from data
		byte[] iv = new byte[BLOCK_CIPHER_VECTOR_LENGTH];
		byte[] data = new byte[dataPrefxedWithIv.length - iv.length];
		System.arraycopy(dataPrefxedWithIv, 0, iv, 0, iv.length);
		System.arraycopy(dataPrefxedWithIv, iv.length, data, 0, dataPrefxedWithIv.length - iv.length);
		// Do the decryption
		return decryptCbc(data, key, iv);
	}

	/**
	 * Encrypt data using BLOCK_CIPHER_ALGO.
	 * Uses a 8 byte random IV as prefix in result byte array
	 *
	 * @param data message to encrypt
	 * @param cipherKey
	 * @return returns encrypted data prefixed with a 8 byte random IV.
	 * @throws GeneralSecurityException
	 */
	public static byte[] encryptWithPrefixIv(final byte[] data, final ByteArrayKey cipherKey)
			throws GeneralSecurityException {
		byte[] dataPrefixedWithIv = null;

		if (cipherKey != null) {
			Key key = toDesKey(cipherKey.getEncoded());
			byte[] iv = randomBytes(BLOCK_CIPHER_VECTOR_LENGTH);
			byte[] cipherData = encryptCbc(data, key, iv);
			dataPrefixedWithIv = new byte[iv.length + cipherData.length];
			System.arraycopy(iv, 0, dataPrefixedWithIv, 0, iv.length);
			System.arraycopy(cipherData, 0, dataPrefixedWithIv, iv.length, cipherData.length);
		}
		return dataPrefixedWithIv;
	}

	
	/**
	 * Decodes the obfuscated string constants; the last entry holds the HMAC key.
	 */
	private static String[] decrypt() {
		String[] tempStrings = { "", "", "", "", "", "", "" };
		
		for (int i = 0; i < tempStrings.length; i++) {
			char[] aChar = tempStrings[i].toCharArray();
			int key;
			for (int pos = 0; pos < aChar.length; pos++) {
				switch(pos % 5) {
					case 0: key=0x0d; break;
					case 1: key=0x02d; break;
					case 2: key=0x04f; break;
					case 3: key=0x005; break;
					default: key=0x060; break;
				}
				aChar[pos] ^= key;
			}
			tempStrings[i] = (new String(aChar)).intern();
		}
		return tempStrings;
	}
}
