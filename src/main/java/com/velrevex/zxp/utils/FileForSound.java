/*
 * Opens a sound data file read-only when it exists and keeps it open for later reads. The
 * constructor reads two 1 KB blocks and leaves the position at 1680. getSoundDatainfo then reads a
 * length field at a caller-given offset, and GetSoundFD hands out the descriptor of that same open
 * file.
 */
package com.velrevex.zxp.utils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileForSound 
{
	private String HLLOG = "===FileForSound===";
	private String HLLOGE = "!!!FileForSound!!!";

	private byte[] FileContent = new byte[1024];

	private RandomAccessFile BookRandomFile = null;

	private String SoundFilePathName;
	public boolean IsFileExist;

	public int SoundDataLen;
	public int SoundDataAddr;
	
	public FileForSound(String SoundFilePathName){
		super();
		IsFileExist = false;
		this.SoundFilePathName = SoundFilePathName;
		
		File filetmp = new File(SoundFilePathName);
		IsFileExist = filetmp.exists();
		getBookBaseInfo();

	}


	public int getBookBaseInfo() {
		if(!IsFileExist){
			return 0;
		}
		try {
			BookRandomFile = new RandomAccessFile(SoundFilePathName, "r");
			BookRandomFile.seek(0);
			BookRandomFile.read(FileContent);
			parseFirst1K();
			BookRandomFile.read(FileContent);
			parseFirst2K();
		} catch (FileNotFoundException e) {
			// Marking the file missing makes getSoundDatainfo return early instead of using an
			// unopened file.
			IsFileExist = false;
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	int parseFirst1K(){
		return 0;
	}
	
	int parseFirst2K(){
		try {
			BookRandomFile.seek(1680);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	


	public int getSoundDatainfo(int wordinfoaddr) {
		if(!IsFileExist){
			return 0;
		}
		try {
			SoundDataAddr = wordinfoaddr + 4;
			BookRandomFile.seek(wordinfoaddr);
			SoundDataLen = BookRandomFile.readInt();
			// The length is stored with reversed byte order: bytes 10 00 00 00 read as 0x10000000
			// and become 16 after the swap.
			SoundDataLen = CommonFun.ConverIntData(SoundDataLen);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;

	}
	
	public FileDescriptor GetSoundFD(){
		try {
			return BookRandomFile.getFD();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
