/*
 * Turns an encrypted ".zjf" container into a ".zip" file. The input starts with text listing
 * comma-separated block lengths, followed by the marker "meishenghead"; gethead extracts that
 * text. JEncrypt_zip skips the header and marker, reads each block, decrypts it with DES/CBC, and
 * appends the plaintext in order. If any block fails to decrypt, the partial output file is
 * deleted.
 */
package com.velrevex.zxp.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class JEncryptZip {

	public static String keyStr = "YOUR_DECRYPT_KEY";

	/**
	 * 解密文件并生成zip包
	 * 
	 * @param path
	 * @param newDirPath
	 */
	@SuppressWarnings({ "resource" })
	public static void JEncrypt_zip(String path, String newDirPath) {
		try {
			// The output keeps the input's file name in newDirPath, so "/a/b.zjf" with "/out"
			// becomes "/out/b.zip".
			String newPath = newDirPath + File.separator + path.substring(path.lastIndexOf("/") + 1);
			if (newPath.contains(".zjf")) {
				newPath = newPath.replace(".zjf", ".zip");
			}
			File readfile = new File(path);

			InputStream bis = new BufferedInputStream(new FileInputStream(readfile));
			FileOutputStream fos = new FileOutputStream(newPath, false);

			// 先确定文件头长度，然后再分配读取，由此可知文件头不能大于"5120000" ,也不要大于文件的总长度
			String heads = gethead(path);
			// An empty header, meaning no marker or a read failure, returns without writing any
			// blocks.
			if ("".equals(heads)) {
				return;
			}
			// Skips the header characters plus the 12-character marker. For a header "1024,2048"
			// that is 21, after which blocks of 1024 and 2048 bytes are read.
			bis.skip(heads.length() + 12);
			String[] headlen = heads.split(",");
			byte[] filebody = null;
			for (int i = 0; i < headlen.length; i++) {
				int len = Integer.parseInt(headlen[i].toString());
				byte[] buffer = new byte[len];
				bis.read(buffer, 0, buffer.length);
				filebody = null;
				try {
					filebody = decrypt(buffer, keyStr);
				} catch (Exception e1) {
					e1.printStackTrace();
					fos.close();
					bis.close();
					new File(newPath).delete();
					return;
				}
				fos.write(filebody, 0, filebody.length);
				fos.flush();
			}
			fos.close();
			bis.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 对称解密
	 * 
	 * @param datasource
	 * @param keys
	 * @return
	 */
	public static byte[] decrypt(byte[] datasource, String keys) throws Exception {
		// The key is the first 8 characters of the uppercase MD5 hex of the uppercase MD5 hex of
		// the trimmed keys. The same 8 bytes serve as both the DES key and the IV.
		String key = MD5(MD5(keys.trim())).substring(0, 8);
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
		// 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(dks);
		// Cipher对象实际完成解密操作
		IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
		// 用密钥初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
		// 正式执行解密操作
		return cipher.doFinal(datasource);
	}

	/**
	 * Returns 32 uppercase hex characters of the digest of the string's default-charset bytes, or
	 * null if hashing fails.
	 */
	public static String MD5(String sourceStr) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(sourceStr.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Adding 256 turns a negative signed byte into 0–255, and values below 16 get a
				// leading zero so each byte yields two digits.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			result = buf.toString().toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static String ByteToString(byte[] b, String encoding) {
		String tempstr = null;
		try {
			tempstr = new String(b, encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// NUL characters become spaces.
		tempstr = tempstr.replaceAll("\0", " ");
		return tempstr;
	}

	/**
	 * Reads at most 5,120,000 bytes, or the whole file if it is shorter, and returns the UTF-8
	 * text before "meishenghead". Without the marker, substring throws, the exception is
	 * swallowed, and "" is returned.
	 */
	public static String gethead(String files) throws IOException {
		String temp = "";
		try {
			File readfile = new File(files);
			long flen = readfile.length();
			InputStream bis = new BufferedInputStream(new FileInputStream(readfile));
			int n = 5120000;
			if (flen < 5120000) {
				n = (int) flen;
			}
			byte[] buffer = new byte[n];
			bis.read(buffer, 0, buffer.length);
			temp = ByteToString(buffer, "utf-8");
			temp = temp.substring(0, temp.indexOf("meishenghead"));
			bis.close();
		} catch (Exception e) {

		}
		return temp;
	}
}
