/*
 * Opens a data file read-only through RandomAccessFile and keeps that handle open for later reads.
 * The constructor checks that the file exists, then calls getBookBaseInfo, which reads the first
 * two 1 KB blocks into one shared buffer and seeks to 0x690. getWordSoundinfo then reads a 4-byte
 * length at a caller-given offset and records where the data after it starts. GetSoundFD exposes
 * the open handle's descriptor.
 */
package com.velrevex.zxp.bean;

import com.velrevex.zxp.utils.CommonFun;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WordSound {

	String HLLOG = "===WordSound===";
	String HLLOGE = "!!!WordSound!!!";
	public boolean IsFileExist;
	public String bookpath;

	public int wordsoundAddr;
	public int wordsoundLen;// 单位：byte

	private byte[] FileContent;
	public RandomAccessFile BookRandomFile;

	public WordSound(String path) {
		FileContent = new byte[1024];
		BookRandomFile = null;
		bookpath = path;
		IsFileExist = false;
		// IsFileExist gates the later reads: when it is false, getBookBaseInfo and
		// getWordSoundinfo return 0 without touching the file, and BookRandomFile stays null.
		IsFileExist = new File(path).exists();
		getBookBaseInfo();
	}

	public int getBookBaseInfo() // 这个函数读取前2K的开始就够了
	{
		if (!IsFileExist)
			return 0;
		try {
			// 读取文件的前1K内容
			BookRandomFile = new RandomAccessFile(bookpath, "r");
			BookRandomFile.seek(0);
			BookRandomFile.read(FileContent);
			parseFirst1K();

			// 读取文件的后1K内容
			BookRandomFile.read(FileContent);
			parseFirst2K();
		} catch (FileNotFoundException e) {
			// Clearing the flag makes later getWordSoundinfo calls return early.
			IsFileExist = false;
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return 0;
	}

	int parseFirst1K() {
		return 0;
	}

	int parseFirst2K() {
		try {
			BookRandomFile.seek(0x690);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public int getWordSoundinfo(int Addr) {

		if (!IsFileExist) {
			return 0;
		}
		// The 4-byte length comes first, so the data starts 4 bytes later: Addr 1000 gives
		// wordsoundAddr 1004.
		wordsoundAddr = Addr + 4;
		try {
			BookRandomFile.seek(Addr);
			// readInt reads four bytes big-endian. The raw value is then passed through
			// CommonFun.ConverIntData before it is stored.
			wordsoundLen = BookRandomFile.readInt();
			wordsoundLen = CommonFun.ConverIntData(wordsoundLen);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return 0;
	}

	public FileDescriptor GetSoundFD() {
		try {
			return BookRandomFile.getFD();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
