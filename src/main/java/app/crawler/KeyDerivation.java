package app.crawler;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * Keys of the account server: a session key derived from the two halves it
 * hands out, and data signed with its RSA key read with the public key.
 */
public class KeyDerivation {

	/** The AES-128 key of SHA-256(key + key2). */
	public static byte[] derive(String key, String key2) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest((key + key2).getBytes("UTF-8"));
		return Arrays.copyOf(digest, 16);
	}

	/** Reads base64 data encrypted with the private half of a base64 X.509 public key. */
	public static byte[] decrypt(String publicKey, String data) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decodeBase64(publicKey.getBytes("UTF-8"))));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(Base64.decodeBase64(data.getBytes("UTF-8")));
	}
}
