/*
 * Reads one reading-text record at a byte offset in a file into a Read. The record is a 4-byte
 * entry length, a length-prefixed UTF-8 path, and a length-prefixed body passed through
 * JEncrypt.DecryptData, followed by picture entries until the entry length is used up. The picture
 * layout and loop match the question parser, but there are fewer fields before the pictures.
 */
package com.velrevex.zxp.parse;

import com.tool.JEncrypt;
import com.velrevex.zxp.bean.Picture_txt;
import com.velrevex.zxp.bean.Read;
import com.velrevex.zxp.utils.UtilData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ReadParse {

	public String charset = "gb2312";
	public String encoding = "utf-8";

	public Read parse(String fileName, int offset, int type) throws IOException {
		File file = new File(fileName);
		// A missing file gives null. The file length caps every length read below.
		if (!file.exists())
			return null;
		long fileLength = file.length();
		JEncrypt jencrypt = new JEncrypt();
		FileInputStream in = new FileInputStream(file);
		try {
		in.skip(offset);
		Read read = new Read();

		byte[] arrayOfIndex = new byte[Integer.SIZE / 8];
		in.read(arrayOfIndex, 0, arrayOfIndex.length);
		read.indexLength = UtilData.bytes2int(arrayOfIndex);

		byte[] tmp = new byte[Integer.SIZE / 8];
		in.read(tmp);
		read.readPathLenght = UtilData.bytes2int(tmp);

		// newBuffer rejects negative lengths and lengths above the file size with an IOException,
		// so corrupt input fails instead of over-allocating.
		tmp = newBuffer(read.readPathLenght, fileLength);
		in.read(tmp);
		read.readPath = new String(tmp, encoding);

		tmp = new byte[Integer.SIZE / 8];
		in.read(tmp);
		read.readBodyLenght = UtilData.bytes2int(tmp);

		tmp = newBuffer(read.readBodyLenght, fileLength);
		in.read(tmp);
		read.readBody = jencrypt.DecryptData(tmp, JEncrypt.keyStr.getBytes());

		// bytes of the index entry that are not picture data
		int tmpLength = Integer.SIZE / 8 + read.readPathLenght + read.readBodyLenght
				+ Integer.SIZE / 8 + Integer.SIZE / 8;
		// The non-picture part is the two field lengths plus 12 fixed bytes. Example: indexLength
		// 100, a 20-byte path and a 50-byte body give tmpLength 82 and a bound of 18. That bound
		// is filled by one picture with a 2-byte path and an 8-byte image (4+2+4+8).
		int i = 0;
		while (i < read.indexLength - tmpLength) {
			Picture_txt pic = new Picture_txt();
			byte[] tmpArray = new byte[Integer.SIZE / 8];
			in.read(tmpArray, 0, tmpArray.length);
			pic.pathLength = UtilData.bytes2int(tmpArray);
			i += Integer.SIZE / 8;
			tmpArray = newBuffer(pic.pathLength, fileLength);
			in.read(tmpArray, 0, tmpArray.length);
			pic.path = new String(tmpArray, encoding);
			i += pic.pathLength;
			tmpArray = new byte[Integer.SIZE / 8];
			in.read(tmpArray, 0, tmpArray.length);
			pic.size = UtilData.bytes2int(tmpArray);
			i += Integer.SIZE / 8;
			tmpArray = newBuffer(pic.size, fileLength);
			in.read(tmpArray, 0, tmpArray.length);
			pic.image = tmpArray;
			i += pic.size;
			read.pictures.add(pic);
		}
		return read;
		} finally {
			in.close();
		}
	}

	private static byte[] newBuffer(int length, long limit) throws IOException {
		if (length < 0 || length > limit)
			throw new IOException("Invalid length: " + length);
		return new byte[length];
	}
}
