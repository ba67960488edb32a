/*
 * Computes MD5 digests and returns them as strings built by HexDump.toHex from the digest bytes.
 * getStringMD5 encodes text as UTF-8 and delegates to getMD5, which hashes a byte array in one
 * call. getStreamMD5 works on its own, feeding a file to the digester in chunks. The string and
 * byte paths rethrow failures unchecked, while the file path swallows them and returns null.
 */
package com.lorriza.docchat.c.voip.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * MD5工具类，提供多种格式的计算方式：<br>
 * (1) md5字符串(String类型的MD5)<br>
 * (2) md5二进制(byte[]类型的MD5)<br>
 * 
 */
public class MD5 {

	/**
	 * <pre>
	 * MD5加密方法
	 * 
	 * 将字符串数据转换成UTF-8编码
	 * </pre>
	 * 
	 * @param str
	 *            <br>
	 *            (1) 不能为<code>null</code><br>
	 *            (2) <code>trim()</code>去掉两端的空格后，长度必须大于0<br>
	 * @return 进行MD5加密后的16进制表示的字符串，参数不合法时返回<code>null</code>
	 */
	public static String getStringMD5(String str) {
		String toReturn = null;
		// A null or whitespace-only input such as "  " returns null without hashing; the trim is
		// used only for this check, so the untrimmed string is what gets hashed.
		if (str != null && str.trim().length() >= 1) {

			try {
				// 转化成UTF-8编码的二进制字节
				byte[] bytes = str.getBytes("UTF-8");
				// getMD5()执行加密操作
				toReturn = MD5.getMD5(bytes);
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this branch is not
				// expected to run.
				throw new RuntimeException(e.getMessage(), e);
			}
		}
		return toReturn;
	}

	/**
	 * <pre>
	 * MD5加密方法
	 * 
	 * 对二进制数据进行MD5加密，返回16进制表示的字符串
	 * </pre>
	 * 
	 * @param source
	 *            不能为<code>null</code>
	 * 
	 * @return 进行MD5加密后的16进制表示的字符串
	 */
	public static String getMD5(byte[] source) {
		String toReturn;
		try {
			// 得到一个信息摘要器，在此是MD5方式
			MessageDigest digester = MessageDigest.getInstance("MD5");
			// 返回的是byte[]，要转化为String存储比较方便
			byte[] result = digester.digest(source);
			toReturn = HexDump.toHex(result);
		} catch (Exception e) {
			// Every failure is rethrown unchecked, so a normal return always carries a digest
			// string.
			throw new RuntimeException(e.getMessage(), e);
		}
		return toReturn;
	}

	/**
	 * <pre>
	 * 方法： 以流读取文件
	 * 
	 * 计算文件的MD5
	 * </pre>
	 * 
	 * @param filePath
	 *            String 文件的路径地址
	 * @return String 文件的MD5值，出错时返回<code>null</code>
	 * 
	 */

	public static String getStreamMD5(String filePath) {
		String toReturn = null;
		// A 4096-byte buffer keeps memory use fixed whatever the file size.
		byte[] buf = new byte[1024 * 4];
		BufferedInputStream bis = null;
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			bis = new BufferedInputStream(new FileInputStream(filePath));

			int numRead = 0;
			// read returns -1 at end of stream, which ends the loop. A 10000-byte file is fed as
			// 4096, 4096 and 1808 bytes.
			while ((numRead = bis.read(buf)) > 0) {
				digester.update(buf, 0, numRead);
			}
			bis.close();
			byte[] result = digester.digest();
			toReturn = HexDump.toHex(result);
		} catch (Exception e) {
			// A missing or unreadable file only prints the trace, leaving toReturn null.
			e.printStackTrace();
		} finally {
			if (bis != null)
				try {
					bis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

		}

		return toReturn;
	}

}
