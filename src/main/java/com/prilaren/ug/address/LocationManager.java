/*
 * A lazily created singleton holding one pinyin4j output format set to lower case without tones.
 * getPinyin runs a name through that format one character at a time, checking a small table of
 * place-name readings first.
 */
package com.prilaren.ug.address;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells place names in pinyin, to sort and index them by letter.
 */
public class LocationManager {
	private static LocationManager instance;
	/** Readings place names use where pinyin4j lists another first (重庆, 长沙, 厦门). */
	private static final String PLACE_READINGS = "重chong 长chang 厦xia";
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private LocationManager() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * Synchronized so that two threads calling it at once cannot create two instances.
	 */
	public static synchronized LocationManager getInstance() {
		if (instance == null) {
			instance = new LocationManager();
		}
		return instance;
	}

	/**
	 * Lower-case toneless pinyin of each Chinese character (its first reading, or its place-name
	 * reading), other characters kept as they are: "北京市" gives "beijingshi".
	 */
	public String getPinyin(String name) {
		StringBuilder pinyin = new StringBuilder();
		for (char c : name.toCharArray()) {
			int place = PLACE_READINGS.indexOf(c);
			if (place >= 0) {
				// Example: for 重, indexOf gives 0, substring(1) starts at "chong 长chang", and the
				// split keeps "chong".
				pinyin.append(PLACE_READINGS.substring(place + 1).split(" ")[0]);
				continue;
			}
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// A format error is printed and readings stays null, so the character is appended
				// unchanged.
				e.printStackTrace();
			}
			// Null or empty readings fall back to the character itself.
			pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
		}
		return pinyin.toString();
	}
}
