/*
 * Copies data out of one packed file through the shared BookRandomFile handle, which is opened on
 * the first call and then reused, so later pathsrc values are ignored. Both methods write their
 * output file only when it does not exist yet.
 */
package com.velrevex.zxp.module.dic.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PlaySound {

	private static int SIZE=4;
	private static int addrstart=2417;
	public static RandomAccessFile BookRandomFile;
	
	public static long jieyaDB(String pathsrc, String output) throws IOException {
		int mp3_size = 0;
		int addr_offset = 0;
		
		if (BookRandomFile == null) {

			BookRandomFile = new RandomAccessFile(pathsrc, "r");
		}

		// The file stores little-endian ints, so each readInt result is byte-swapped with
		// ConverIntData; the first header int gives the block offset, and the second gives the
		// returned mp3_size.
		BookRandomFile.seek(addrstart);
		addr_offset=(int) BookRandomFile.readInt();
		addr_offset=CommonFun.ConverIntData(addr_offset);
		
		BookRandomFile.seek(addrstart+SIZE);
		mp3_size=(int) BookRandomFile.readInt();
		mp3_size=CommonFun.ConverIntData(mp3_size);
		
		File file = new File(output);
		if (!file.exists()) {
			file.createNewFile();
			// The block starts with its own 4-byte length, followed by that many bytes.
			BookRandomFile.seek(addr_offset);
			int size=BookRandomFile.readInt();
			size=CommonFun.ConverIntData(size);
			byte[] b = new byte[size];
			BookRandomFile.seek(addr_offset+SIZE);
			BookRandomFile.read(b,0,size);				
			
			FileOutputStream fos = new FileOutputStream(output);
			fos.write(b);
			fos.flush();
			fos.close();
		}

		return mp3_size;
	}
	
	public static void jieyaMp3(String pathsrc, Dictionary_MediaInfo mediaInfo)
			throws IOException {
		if (BookRandomFile == null) {

			BookRandomFile = new RandomAccessFile(pathsrc, "r");
		}

		File file = new File(mediaInfo.mp3path);
		if (!file.exists()) {
			file.createNewFile();
			int l = (int) mediaInfo.mp3_size;
			byte b[] = new byte[l];
			BookRandomFile.seek(mediaInfo.mp3_offset);
			BookRandomFile.read(b, 0, l);
			// the stored mp3 data is XOR-masked
			for (int i = 0; i < b.length; i++)
				b[i] ^= 0xea;
			FileOutputStream fos = new FileOutputStream(mediaInfo.mp3path);
			fos.write(b);
			fos.flush();
			fos.close();
		}

	}
	
}
