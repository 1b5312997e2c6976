/*
 * Reads a stream's whole text through a line reader and returns it as one string.
 */
package com.cynotro.common.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * HttpURLConnection相关的处理
 */
public class StreamUtils {
	public static String readString(InputStream in) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder builder = new StringBuilder();

		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators, so lines join with no separator: "a\nb" becomes
				// "ab".
				builder.append(line);
			}
		} catch (IOException e) {
			// On an IOException the text read so far is returned.
			e.printStackTrace();
		}

		return builder.toString();
	}
}
