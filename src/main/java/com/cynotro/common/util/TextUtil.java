/*
 * Character and line measures for text: an ASCII letter test, an approximate display width in
 * which two narrow characters take one unit, and a newline-based line count.
 */
package com.cynotro.common.util;

public class TextUtil {


	/*
		true表示是英文字母，false表示不是英文字母 
	*/
	public static boolean isAsciiLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public static int getDisplayWidth(String text) {

		int ascLen = 0;
		int nonAscLen = 0;

		char[] charArray = null;

		if (text != null) {
			charArray = text.toCharArray();
			for (int i = 0; i < charArray.length; ++i) {
				// Chars that survive a cast to byte and back (0–127, and also U+FF80–U+FFFF) count
				// as narrow; all others count as one full unit.
				if ((char) (byte) charArray[i] != charArray[i]) {
					++nonAscLen;
				} else {
					++ascLen;
				}
			}

			// Narrow chars are halved, rounding up: "abc" is 2, and "ab中" is 2.
			if (ascLen % 2 == 0) {
				return ascLen / 2 + nonAscLen;
			} else {
				return ascLen / 2 + nonAscLen + 1;
			}

		}

		return 0;
	}
	
	public static int countLines(String text) {
		
		int lineCount = 0;
		int i;
		int len;
		
		if (text != null) {
			len = text.length();
			for (i=0; i<len; ++i) {
				if (text.charAt(i) == '\n') {
					++lineCount;
				}
			}
			// Lines are newlines plus one: "" is 1, "a\n" is 2, and null is 0.
			++lineCount;
		}
		
		return lineCount;
	}
	

}
