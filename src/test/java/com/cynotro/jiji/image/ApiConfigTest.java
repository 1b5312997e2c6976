package com.cynotro.jiji.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class ApiConfigTest {

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032X", new BigInteger(1, digest));
	}

	@Test
	public void signatureIsHashOfQueryHashAndSaltHash() throws Exception {
		String expected = md5(md5("a=1&b=2") + md5("SIGNATURE_SALT_PLACEHOLDER"));
		assertEquals("http://h/x?a=1&b=2&key=" + expected, ApiConfig.appendSignature("http://h/x?a=1&b=2"));
	}

	@Test
	public void urlsWithoutQueryStayUnsigned() {
		assertEquals("http://h/x", ApiConfig.appendSignature("http://h/x"));
		assertEquals("http://h/x?", ApiConfig.appendSignature("http://h/x?"));
		assertNull(ApiConfig.computeSignature(""));
	}

	@Test
	public void queryCarriesDeviceParams() {
		String query = ApiConfig.buildQueryString(RuntimeEnvironment.getApplication());
		assertTrue(query, query.matches("productID=.*&version=1\\.0\\.0&versionCode=1&channelID=.*&peerID=.+&imei=.*&os=android"));
	}
}
