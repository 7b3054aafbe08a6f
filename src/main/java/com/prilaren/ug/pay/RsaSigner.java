/*
 * Signs text with SHA1withRSA: the Base64 private key is decoded through Base64Codec into a PKCS#8
 * key spec, the content is signed as UTF-8 bytes, and the signature is returned as Base64.
 */
package com.prilaren.ug.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

	private static final String KEY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
	private static final String CHARSET_NAME = "UTF-8";

	public static String sign(String content, String privateKey) {
		String signed = null;
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64Codec.decode(privateKey));
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PrivateKey privateKey2 = keyFactory.generatePrivate(keySpec);
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initSign(privateKey2);
			signature.update(content.getBytes(CHARSET_NAME));
			byte[] signed2 = signature.sign();
			signed = Base64Codec.encode(signed2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signed;
	}

}
