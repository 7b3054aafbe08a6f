/*
 * Converts between byte arrays and standard Base64 text (A-Z, a-z, 0-9, '+', '/', with '='
 * padding) using two lookup tables filled once by the static initializer. encode walks the input
 * in 3-byte groups, writing four characters for each, then pads a 1- or 2-byte tail. decode first
 * squeezes out spaces, tabs and line breaks and rejects any length that is not a multiple of four.
 * It decodes every quartet but the last strictly and accepts padding only in the last one. Both
 * return null for null input, and decode also returns null for malformed text instead of throwing.
 */
package com.prilaren.ug.pay;

public final class Base64Codec {
	private static char PAD_CHAR = '=';
	/**
	 * Maps an ASCII code to its 6-bit value, or to -1 for anything outside the alphabet, the pad
	 * character included.
	 */
	private static byte[] DECODE_TABLE = new byte[128];
	private static char[] ENCODE_TABLE = new char[64];
	private static final int BYTE_BITS = 8;
	private static final int QUARTET_SIZE = 4;
	/**
	 * Equals 24, the bit count of one 3-byte group, so bits/BITS_PER_BLOCK counts whole groups and
	 * bits%BITS_PER_BLOCK is 0, 8 or 16.
	 */
	private static final int BITS_PER_BLOCK = 6 * QUARTET_SIZE;
	private static final int SIGN_MASK = ~0x7f;
	private static final int ASCII_SIZE = 128;
	private static final int HEX_RADIX = 16;
	private static final int DECODE_TABLE_SIZE = 64;

	private static boolean isWhitespace(char ch){
		return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
	}

	private static boolean isPadChar(char ch){
		return ch == PAD_CHAR;
	}

	private static boolean isValidBase64Char(char ch){
		return ch < ASCII_SIZE && DECODE_TABLE[ch] != -1;
	}
	
	public static String encode(byte[] data){
		if(data == null){
			return null;
		}
		int bits = data.length * BYTE_BITS;
		if(bits == 0){
			return "";
		}else{
			int reserved = bits%BITS_PER_BLOCK;
			// Rounds up to whole quartets: 4 bytes is 32 bits, which is one full group plus a
			// remainder of 8, so 2 quartets and 8 characters.
			int last = reserved!=0?bits/BITS_PER_BLOCK+1:bits/BITS_PER_BLOCK;
			char[] chars = new char[last*QUARTET_SIZE];
			int output = 0;
			int consumed = 0;
			// full 3-byte groups
			for(int i = 0;i < bits/BITS_PER_BLOCK;i++){
				byte b1 = data[consumed++];
				byte b2 = data[consumed++];
				byte b3 = data[consumed++];
					byte d0 = (byte) (b2 & 0xf);
					byte d1 = (byte) (b1 & 0x03);
				// Each shift clears the bits that sign extension adds: for b1 = -1 (0xFF), b1 >> 2
				// is still -1, and XOR 0xc0 leaves 0x3F = 63 after the cast.
				byte d2 =
						(byte) ((b1 & SIGN_MASK) == 0 ? b1 >> 2
								: (b1 >> 2) ^ 0xc0);
				byte d3 =
						(byte) ((b2 & SIGN_MASK) == 0 ? b2 >> 4
								: (b2 >> 4) ^ 0xf0);
				byte d4 =
						(byte) ((b3 & SIGN_MASK) == 0 ? b3 >> 6
								: (b3 >> 6) ^ 0xfc);
				 // Trace for "Man" (77, 97, 110): 19 gives 'T', 6 | 1<<4 = 22 gives 'W', 1<<2 | 1
				 // = 5 gives 'F', and 110 & 0x3f = 46 gives 'u', so the output is "TWFu".
				 chars[output++] = ENCODE_TABLE[d2];
				 chars[output++] = ENCODE_TABLE[d3 | (d1 << 4)];
				 chars[output++] = ENCODE_TABLE[d0 << 2 | d4];
				chars[output++] = ENCODE_TABLE[b3 & 0x3f];
			}
			// A one-byte tail gives two characters and two pads, so "M" (77) encodes as "TQ==".
			if (reserved == 8) {
				byte b = data[consumed++];
				byte d1 = (byte) (b & 0x03);
				byte d2 = (byte) ((((b & SIGN_MASK) == 0 ? b >> 2 : (b >> 2) ^ 0xc0)));
				
				chars[output++] = ENCODE_TABLE[d2];
				chars[output++] = ENCODE_TABLE[d1 << 4];
				chars[output++] = PAD_CHAR;
				chars[output++] = PAD_CHAR;
			}else if(reserved==16){
				byte b1 = data[consumed++];
				byte b2 = data[consumed++];
				
				byte d0 = (byte) (b2 & 0xf);
				byte d1 = (byte) (b1 & 0x03);
				byte d2 =(byte) ((b1 & SIGN_MASK) == 0 ? b1 >> 2: (b1 >> 2) ^ 0xc0);
				byte d3 =(byte) ((b2 & SIGN_MASK) == 0 ? b2 >> 4: (b2 >> 4) ^ 0xf0);
				
				chars[output++] = ENCODE_TABLE[d2];
				chars[output++] = ENCODE_TABLE[d3 | (d1 << 4)];
				chars[output++] = ENCODE_TABLE[d0 << 2];
				chars[output++] = PAD_CHAR;
			}
			 
			return new String(chars);
		}
	}
	
	public static byte[] decode(String base64){
		if(base64 == null){
			return null;
		}
		char[] chars = base64.toCharArray();
		// toCharArray gives a copy, so compacting it in place leaves the string untouched, and
		// only the first len characters are read afterwards.
		int len = removeWhitespace(chars);
		if(len%QUARTET_SIZE != 0){
			return null;
		}
		int quartets = len/QUARTET_SIZE;
		if(quartets == 0){
			return new byte[0];
		}
		byte[] data = new byte[quartets*3];
			int position = 0, byte_pos=0;
			char ch0;
			char ch1;
			char ch2;
			char ch3;
			// '=' maps to -1 in the table, so a pad anywhere before the final quartet makes the
			// whole input fail.
			for(int i = 0;i < quartets-1;i++){
				ch0 = chars[position++];
				if(!isValidBase64Char(ch0)){
					return null;
				}
				
				ch1 = chars[position++];
				if(!isValidBase64Char(ch1)){
					return null;
				}
				ch2 = chars[position++];
				if(!isValidBase64Char(ch2)){
					return null;
				}
				ch3 = chars[position++];
				if(!isValidBase64Char(ch3)){
					return null;
				}
				byte b0 = DECODE_TABLE[ch0];
				byte b1 = DECODE_TABLE[ch1];
				byte b2 = DECODE_TABLE[ch2];
				byte b3 = DECODE_TABLE[ch3];
				data[byte_pos++] = (byte)(b0 << 2 | b1 >> 4);
				data[byte_pos++] = (byte)( (b1 & 0xf) << 4 | (b2 >> 2) & 0xf);
				data[byte_pos++] = (byte) ( b2 << 6 | b3) ;
			}
			
			ch0 = chars[position++];
			if(!isValidBase64Char(ch0)){
				return null;
			}
			
			ch1 = chars[position++];
			if(!isValidBase64Char(ch1)){
				return null;
			}
			byte b0 = DECODE_TABLE[ch0];
			byte b1 = DECODE_TABLE[ch1];
			
			ch2 = chars[position++];
			ch3 = chars[position++];
			// The last quartet must be four data characters, two data characters and "==", or
			// three data characters and "="; any other shape falls through to null.
			if(isValidBase64Char(ch2) && isValidBase64Char(ch3)){
				byte b2 = DECODE_TABLE[ch2];
				byte b3 = DECODE_TABLE[ch3];
				data[byte_pos++] = (byte)(b0 << 2 | b1 >> 4);
				data[byte_pos++] = (byte)( (b1 & 0xf) << 4 | (b2 >> 2) & 0xf);
				data[byte_pos++] = (byte) ( b2 << 6 | b3) ;
				return data;
			}else if (isPadChar(ch2) && isPadChar(ch3)) {
				// Rejects text whose unused trailing bits are set. For "TQ==", Q is 16, so the
				// check passes and the single byte is 19 << 2 | 16 >> 4 = 77.
				if ((b1 & 0xf) != 0){
					return null;
				}
				byte[] out = new byte[(quartets - 1) * 3 + 1];
				System.arraycopy(data, 0, out, 0, out.length - 1);
				out[byte_pos++] = (byte) (b0 << 2 | b1 >> 4);
				return out;
			} else if (!isPadChar(ch2) && isPadChar(ch3)) {
				byte b2 = DECODE_TABLE[ch2];
				if ((b2 & 0x03) != 0){
					return null;
				}
				byte[] out = new byte[(quartets - 1) * 3 + 2];
				System.arraycopy(data, 0, out, 0, out.length - 2);
				
				out[byte_pos++] = (byte) (b0 << 2 | b1 >> 4);
				out[byte_pos++] = (byte) ( (b1 & 0xf) << 4 | (b2 >> 2) & 0xf);
				return out;
			}
		return null;
	}
	
	static {
		for (int i = 0; i < ASCII_SIZE; i++) {
			DECODE_TABLE[i] = -1;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
		
		for (int i = 0; i <= 25; i++){
			ENCODE_TABLE[i] = (char) ('A' + i);
		}
		for (int i = 0, j = 26; j <= 51; i++, j++){
			ENCODE_TABLE[j] = (char) ('a' + i);
		}
		for (int i = 0, j = 52; j <= 61; i++, j++){
			ENCODE_TABLE[j] = (char) ('0' + i);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
		
	}
	
	private static int removeWhitespace(char[] chars){
		if(chars == null){
			return 0;
		}
		int newSize = 0;
		int len = chars.length;
		for(int i = 0;i < len;i++){
			if(!isWhitespace(chars[i])){
				chars[newSize++] = chars[i];
			}
		}
		return newSize;
	}
}
