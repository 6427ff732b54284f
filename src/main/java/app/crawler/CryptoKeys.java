package app.crawler;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES session keys and the data they encrypt.
 */
public class CryptoKeys {

	public static SecretKey toSecretKey(byte[] key) {
		return new SecretKeySpec(key, "AES");
	}

	/** Decrypts base64 text encrypted with the key. */
	public static byte[] decrypt(byte[] data, SecretKey key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(Base64.decodeBase64(data));
	}
}
