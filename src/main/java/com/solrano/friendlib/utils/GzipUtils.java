/*
 * Compresses and decompresses data with GZIP, either in memory (byte arrays, and strings wrapped
 * as Base64 text) or file to file beside the original. Every path funnels into the two stream
 * methods, which copy in BUFFER-sized chunks; the byte-array, string and file variants only set up
 * streams around them. Most variants catch exceptions and print them instead of throwing, so
 * failure shows up as a result: an empty string, a null array, the unchanged input or a missing
 * output file.
 */
package com.solrano.friendlib.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP压缩/解压缩
 */
public abstract class GzipUtils {

	/**
	 * The file compressor appends this to name its output, and the file decompressor strips it to
	 * name its output.
	 */
	public static final String EXT = ".gz";
	/**
	 * Chunk size in bytes for every read loop here. It bounds each read, not the total size.
	 */
	public static final int BUFFER = 1024;

	/**
	 * Round-trips with decompressFromBase64String, and null or empty input gives an empty string
	 * without compressing. getBytes and the matching new String both use the platform default
	 * charset, so non-ASCII text survives only if both sides run with the same charset.
	 * Base64.DEFAULT breaks the output into lines, which Base64.decode accepts.
	 */
	public static String compressToBase64String(String str) {
		if (null == str || str.length() == 0) {
			return "";
		}
		byte[] in = str.getBytes();
		byte[] gz = compress(in);
		String base64 = Base64.encodeToString(gz, Base64.DEFAULT);
		return base64;
	}

	/**
	 * Null or empty input gives an empty string. Malformed Base64 is not caught here. Bytes that
	 * are not valid gzip come back from decompress unchanged and are then read as text.
	 */
	public static String decompressFromBase64String(String base64) {
		byte[] conten;
		String str;
		if (null == base64 || base64.length() == 0) {
			return "";
		}

		byte[] tmp = Base64.decode(base64, Base64.DEFAULT);
		conten = decompress(tmp);
		str = new String(conten);
		return str;
	}

	/**
	 * Buffers the whole stream in memory first, because the Base64 must be decoded before the gzip
	 * can be read. Any failure, bad data included, yields an empty string with the trace printed.
	 * The stream is read to its end but not closed here.
	 */
	public static String decompressFromBase64Stream(InputStream inStream) {
		String str = "";
		byte[] data = new byte[BUFFER];
		int count = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			while ((count = inStream.read(data, 0, BUFFER)) != -1) {
				outStream.write(data, 0, count);
			}
			outStream.flush();
			outStream.close();
			byte[] tmp = Base64.decode(outStream.toByteArray(), Base64.DEFAULT);
			byte[] conten = decompress(tmp);
			str = new String(conten);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Returns null if compression throws before the result is taken from baos.
	 */
	public static byte[] compress(byte[] data) {
		byte[] compressdata = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais;
		try {
			bais = new ByteArrayInputStream(data);
			// This call closes baos through the GZIP stream; ByteArrayOutputStream ignores close,
			// so toByteArray still works afterwards.
			compress(bais, baos);
			compressdata = baos.toByteArray();
			if (baos != null) {
				baos.flush();
				baos.close();
			}

			if (bais != null) {
				bais.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return compressdata;
	}

	/**
	 * If the data is not valid gzip, the exception is printed and the parameter still holds the
	 * input, so the original bytes are returned.
	 */
	public static byte[] decompress(byte[] data) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			decompress(bais, baos);
			data = baos.toByteArray();
			if (baos != null) {
				baos.flush();
				baos.close();
			}

			if (bais != null) {
				bais.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Deletes the source after writing its .gz copy, like compress(file, true).
	 */
	public static void compress(File file) {
		try {
			compress(file, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes to path plus ".gz". The source is deleted when delete is true and compression
	 * succeeded.
	 */
	public static void compress(File file, boolean delete) {
		try {
			FileInputStream fis = new FileInputStream(file);
			// The output name is the full path plus EXT, so notes.txt becomes notes.txt.gz. An
			// existing file with that name is overwritten.
			FileOutputStream fos = new FileOutputStream(file.getPath() + GzipUtils.EXT);
			compress(fis, fos);
			if (fis != null) {
				fis.close();
			}
			if (fos != null) {
				fos.flush();
				fos.close();
			}
			if (delete) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closing gos also closes os, so os can't be written to after this returns. is is left open
	 * for the caller.
	 */
	public static void compress(InputStream is, OutputStream os) throws IOException {
		int count;
		byte data[] = new byte[BUFFER];
		GZIPOutputStream gos = new GZIPOutputStream(os);
		while ((count = is.read(data, 0, BUFFER)) != -1) {
			gos.write(data, 0, count);
		}
		if (gos != null) {
			gos.finish();
			gos.flush();
			gos.close();
		}
	}

	/**
	 * Deletes the source file by default.
	 */
	public static void compress(String path) {
		compress(path, true);
	}

	public static void compress(String path, boolean delete) {
		try {
			File file = new File(path);
			compress(file, delete);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the .gz file after extracting it, like decompress(file, true).
	 */
	public static void decompress(File file) {
		decompress(file, true);
	}

	public static void decompress(File file, boolean delete) {
		// The test looks for EXT anywhere in the path, not only at its end. A path without it is
		// ignored without any message.
		if (!file.getPath().contains(GzipUtils.EXT)) {
			return;
		}
		try {
			FileInputStream fis = new FileInputStream(file);
			// replace strips every ".gz" in the path, including any in a directory name. A path
			// with no ".gz" is left untouched.
			FileOutputStream fos = new FileOutputStream(file.getPath().replace(GzipUtils.EXT, ""));
			decompress(fis, fos);
			if (fis != null) {
				fis.close();
			}
			if (fos != null) {
				fos.flush();
				fos.close();
			}
			// Reached only when extraction threw nothing, so a failed extraction keeps the .gz
			// file.
			if (delete) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closing gis also closes is. os stays open so the caller can take its contents or close it.
	 */
	public static void decompress(InputStream is, OutputStream os) throws IOException {
		int count;
		byte data[] = new byte[BUFFER];
		GZIPInputStream gis = new GZIPInputStream(is);
		while ((count = gis.read(data, 0, BUFFER)) != -1) {
			os.write(data, 0, count);
		}
		if (gis != null) {
			gis.close();
		}
	}

	public static void decompress(String path) {
		decompress(path, true);
	}

	/**
	 * Unlike the File overload, an exception from building the File is dropped without a trace.
	 * Errors inside decompress(file, delete) are still printed there.
	 */
	public static void decompress(String path, boolean delete) {
		try {
			File file = new File(path);
			decompress(file, delete);
		} catch (Exception e) {
		}
	}

	/**
	 * Sends a sample JSON string through compressToBase64String and back through
	 * decompressFromBase64String, printing the Base64 text and the restored string so both can be
	 * compared with the input.
	 */
	public static void main(String[] args) {
		String s = "{\"errortype\":\"0\",\"page\":\"1\",\"pagesize\":\"10\",\"total\":\"1000\",\"myinfo\":{\"userid\":890724,\"nick\":\"测试昵称00\",\"signname\":\"~~~~~~~~~！嘎嘎嘎嘎古巴\",\"img\":\"http://pp.friendapp.example/headimg/90X90/GG/head_18.png\",\"sex\":0,\"fricount\":1000},\"alist\":[{\"itemno\":43097205,\"userid\":890724,\"friuserid\":777777,\"typeid\":0,\"frinick\":\"测试昵称01\",\"memonick\":\"测试备注01\",\"signname\":\"有事企鹅在线:0000000\",\"img\":\"http://pp.friendapp.example/headimg/90X90/MM/head_34.png\"},{\"itemno\":42021712,\"userid\":890724,\"friuserid\":13333,\"typeid\":0,\"frinick\":\"测试昵称02\",\"memonick\":\"测试备注02\",\"signname\":\"这家伙很精明什么蛛丝马迹都没有留下^_^\",\"img\":\"http://pp.friendapp.example/headimg/90X90/GG/head_16.png\"},{\"itemno\":41754437,\"userid\":890724,\"friuserid\":88688,\"typeid\":0,\"frinick\":\"测试昵称03\",\"memonick\":\"测试备注03\",\"signname\":\"钱\",\"img\":\"http://dd2.friendapp.example/d22/prev/20130710/3/75089742_0.jpg\"},{\"itemno\":39194688,\"userid\":890724,\"friuserid\":18088,\"typeid\":0,\"frinick\":\"测试昵称04\",\"memonick\":\"测试备注04\",\"signname\":\"执虹之手，与虹偕老！\",\"img\":\"http://pp.friendapp.example/headimg/90X90/other/head_45.png\"},{\"itemno\":39194080,\"userid\":890724,\"friuserid\":88988,\"typeid\":0,\"frinick\":\"测试昵称05\",\"memonick\":\"测试备注05\",\"signname\":\"我渐渐明白，你一直是我不变的关怀！\",\"img\":\"http://pp.friendapp.example/headimg/90X90/other/head_180.png\"},{\"itemno\":39180559,\"userid\":890724,\"friuserid\":666666,\"typeid\":0,\"frinick\":\"测试昵称06\",\"memonick\":\"测试备注06\",\"signname\":\"仿佛，静止了时间也不会停止我对你的思念。\",\"img\":\"http://dd12.friendapp.example/12xe/prev/20130122/15/70820154_0.jpg\"},{\"itemno\":37855213,\"userid\":890724,\"friuserid\":33520,\"typeid\":0,\"frinick\":\"测试昵称07\",\"memonick\":\"测试昵称07\",\"signname\":\"约炮，来一发\",\"img\":\"http://pp.friendapp.example/headimg/90X90/other/head_44.png\"},{\"itemno\":33655176,\"userid\":890724,\"friuserid\":9866022,\"typeid\":0,\"frinick\":\"测试昵称08\",\"memonick\":\"测试昵称08\",\"signname\":\"健康每一天~快乐每一天~幸福每一天~\",\"img\":\"http://pp.friendapp.example/headimg/90X90/other/head_37.png\"},{\"itemno\":33655052,\"userid\":890724,\"friuserid\":888999,\"typeid\":0,\"frinick\":\"测试昵称09\",\"memonick\":\"测试备注09\",\"signname\":\"じ☆ve自己★怎么深じ☆ve都不过分☆\",\"img\":\"http://dd10.friendapp.example/10xi/prev/20120722/16/65525416_0.jpg\"},{\"itemno\":43097423,\"userid\":890724,\"friuserid\":15430,\"typeid\":0,\"frinick\":\"测试昵称10\",\"memonick\":\"测试备注10\",\"signname\":\"\",\"img\":\"http://dd11.friendapp.example/11xe/prev/20120731/1/65769933_0.jpg\"}]}";
		String ss = GzipUtils.compressToBase64String(s);
		System.out.println(ss);
		String ss2 = GzipUtils.decompressFromBase64String(ss);
		System.out.println(ss2);
	}
}
