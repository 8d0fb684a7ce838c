/*
 * Gzip helpers: compress turns a string into gzip bytes, uncompress inflates gzip data carried in
 * a String, and getGzipInputStream unwraps a gzip-encoded HTTP entity.
 */
package com.baidu.frontia.base.stat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class Gzip {

	/**
	 * Expects each char of str to hold one byte of gzip data, which ISO-8859-1 maps one to one
	 * (chars 0 to 255); the output is decoded with the platform default charset. Null or empty
	 * input comes back unchanged.
	 */
	public static String uncompress(String str) throws IOException {
		if ((str == null) || (str.length() == 0)) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		GZIPInputStream gzipIn = new GZIPInputStream(
				new ByteArrayInputStream(str.getBytes("ISO-8859-1")));

		byte[] buffer = new byte[256];
		while (true) {
			int i = gzipIn.read(buffer);
			if (i < 0)
				break;
			out.write(buffer, 0, i);
		}
		return out.toString();
	}

	public static InputStream getGzipInputStream(HttpEntity entity) throws IOException {
		InputStream result = null;
		if (entity != null) {
			Header header = entity.getContentEncoding();
			// Lowercases before matching, so GZIP and x-gzip both qualify; any other encoding
			// yields null.
			if ((header != null) && (header.getValue().toLowerCase().indexOf("gzip") != -1)) {
				InputStream content = entity.getContent();
				if (content != null) {
					result = new GZIPInputStream(entity.getContent());
				}
			}
		}
		return result;
	}
	
	/**
	 * Encodes uc with the platform default charset before compressing.
	 */
	public static byte[] compress(String uc) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(uc.length());
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(uc.getBytes());
		gzip.close();
		byte[] bytes = out.toByteArray();
		out.close();
		return bytes;
	}
}
