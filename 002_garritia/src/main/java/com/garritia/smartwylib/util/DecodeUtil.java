package com.garritia.smartwylib.util;

import java.security.MessageDigest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DecodeUtil {

	private static Logger logger = LoggerFactory.getLogger(DecodeUtil.class);

	/**
	 * SHA加密: SHA-256 of the UTF-8 bytes as lowercase hex (the server hashes the same way).
	 * Null gives null.
	 */
	public static String shaEncrypt(String str) {
		if (str == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}
}
