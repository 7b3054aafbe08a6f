/*
 * Computes MD5 digests and renders them as 32 lowercase hex characters for a file's contents, a
 * UTF-8 string, a byte array, and a parameter string joined with a timestamp. Each method builds
 * its hex its own way, but all write two characters per digest byte, high nibble first. They
 * differ on failure: the file method returns an empty string, the string method returns its input,
 * and the other two return null.
 */
package com.prilaren.ug.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>MD5工具类</p>
 */
public class Md5Util {

	public static String getFileMd5(String path){
	    StringBuilder sBuilder=new StringBuilder();
		// Reads in 10 KB chunks so a large file is never held in memory whole. Hex is built only
		// after the loop, so any read error leaves the result empty.
		try (FileInputStream fileInputStream = new FileInputStream(new File(path))) {
			MessageDigest messageDigest = MessageDigest.getInstance("md5");
			byte[] buf = new byte[10240];
			int len = 0;
			while ((len = fileInputStream.read(buf)) != -1) {
				messageDigest.update(buf, 0, len);
			}
			byte[] digest = messageDigest.digest();
			for (int i = 0; i < digest.length; i++) {
				String temp = Integer.toHexString(0xff & digest[i]);
				if(temp.length()==1){
					// toHexString drops leading zeros, so byte 0x0a gives "a", which is padded to
					// "0a" to keep every byte at two characters.
					temp="0"+temp;
				}
				
				sBuilder.append(temp);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 return sBuilder.toString();
	}
	
	/**
	 * md5加密
	 */
	public static String getStringMd5(String value) {
		if ((null == value) || ("".equals(value))) {
			return value;
		}
		try {
			//提供信息摘要功能
			MessageDigest digest = MessageDigest.getInstance("MD5");
			char[] encodeChars = new char[]{
					'0', '1', '2', '3',
					'4', '5', '6', '7',
					'8', '9', 'a', 'b',
					'c', 'd', 'e', 'f'};
			//返回MD5信息摘要
			byte[] datum = digest.digest(value.getBytes("UTF8"));
			StringBuffer buffer = new StringBuffer();
			//每一个字节用两个十六进制字符来表示
			for (int i = 0; i < datum.length; i++) {
				//取哈希字节的前四位
				buffer.append(encodeChars[(datum[i] & 0xFF) / 16]);
				//取哈希字节的后四位
				buffer.append(encodeChars[(datum[i] & 0xFF) % 16]);
			}
			return buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			//已知的加密算法异常，直接返回值
			return value;
		} catch (Exception e) {
			//未知异常，直接返回值
			return value;
		}
	}

	/**
	 * md5加密
	 *
	 * @param bs
	 *            byte[] 字节
	 * @return String md5加密后的结果
	 */
	public static final String getBytesMd5(byte[] bs) {
		char[] encodeChars = new char[]{
				'0', '1', '2', '3',
				'4', '5', '6', '7',
				'8', '9', 'a', 'b',
				'c', 'd', 'e', 'f'};
		String tempMd5 = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			//使用指定的字节数组更新摘要
			digest.update(bs);
			//完成摘要计算
			byte[] bytes = digest.digest();
			//摘要长度
			int length = bytes.length;
			char[] out = new char[length * 2];
			int index = 0;
			//取摘要中的每一个字节
			for (int i = 0; i < length; i++) {
				// byte0 >>> 4 works on the sign-extended int, but & 0xF keeps only bits 4 to 7, so
				// 0xAB still gives 'a' and then 'b'.
				byte byte0 = bytes[i];
				//无符号右移动4位取前4位
				out[index++] = encodeChars[byte0 >>> 4 & 0xF];
				//取后4位
				out[index++] = encodeChars[byte0 & 0xF];
			}
			tempMd5 = new String(out);
		} catch (Exception e) {
			tempMd5 = null;
		}
		return tempMd5;
	}
	// MD5签名
	public static String signParams(String params, String timestamp) {
		String sign = null;
		String toSign = params + timestamp;
		// Prints both inputs and the joined string to standard output before hashing.
		System.out.println("base=" + params);
		System.out.println("timestamp=" + timestamp);
		System.out.println("str=" + toSign);
		try {
			MessageDigest digest = MessageDigest.getInstance("md5");
			// getBytes() uses the platform default charset rather than the UTF-8 of getStringMd5,
			// so non-ASCII params can hash differently between the two.
			digest.update(toSign.getBytes());
			byte[] messageDigest = digest.digest();
			StringBuilder hexString = new StringBuilder();
			// 字节数组转换为 十六进制 数
			for (int i = 0; i < messageDigest.length; i++) {
				hexString.append(Integer.toHexString((messageDigest[i] >>> 4) & 0xf));
				hexString.append(Integer.toHexString(messageDigest[i] & 0xf));
			}
				sign = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sign;
	}
}
