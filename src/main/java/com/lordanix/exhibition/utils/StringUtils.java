/*
 * Small string helpers: an emptiness test that counts spaces as content, and an int parse that
 * gives 0 on any failure.
 */
package com.lordanix.exhibition.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null 或 "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 转成int, 不能转换时为0 */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return 0;
		}
	}
}
