/*
 * Detects a text file's encoding from its byte order mark, and writes byte arrays to files.
 * getFileEncode reads up to three leading bytes and passes them to getEncode. It returns "" when
 * no known mark matches or when any error occurs.
 */
package com.velrevex.zxp.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtil {
	
	public static String getFileEncode(String fileName) throws IOException{
        RandomAccessFile raf = null;
        String dataCode = "";
        try 
        {
        	raf = new RandomAccessFile(fileName, "r");
        	raf.seek(0);
        	int sum = 0;
        	int sum2 = 0;
        	int sum3 = 0;
        	long len = raf.length();
        	// A file shorter than two bytes leaves all three values at 0, which matches no mark.
        	if (len >= 2){
        		sum = raf.readUnsignedByte();//读取2个字节 
            	sum2 = raf.readUnsignedByte();
            	
        	}
        	if (raf.length() >= 3)
        		sum3 = raf.readUnsignedByte();//读取第3个字节
        	
        	dataCode = getEncode(sum, sum2, sum3);
        }
        catch (Throwable e)
        {
        	if(raf != null){
        		raf.close();
        	}
        	return "";
        }
        raf.close();
        
		return dataCode;
		
	}
	
	public static void savePicture(String fileName, byte[] bytes)  
			throws IOException{
		if(fileName.contains("\u3000")){
			fileName = fileName.replace("\u3000","_");
		}
		File file = new File(fileName);
		// fileName must contain "/", since the folder part is cut at its last slash; for example,
		// "/sdcard/p/a.jpg" gives "/sdcard/p".
		String PATH = fileName.substring(0,fileName.lastIndexOf("/"));

        File filePath = new File(PATH);
        if(!filePath.exists()){
            filePath.mkdirs();
        }

        if (!file.exists()) {
            file.createNewFile();
        }

        // Existing content is replaced, not appended to.
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
	}
	
	private static String getEncode(int iFirst, int iSecond, int iThird)
	{
		
		String dataCode = "";
		// FF FE gives "Unicode" and FE FF gives "UTF-16"; "UTF-8" needs all three bytes EF BB BF.
		if (iFirst == 0xFF && iSecond == 0xFE)
		{
			dataCode = "Unicode";
		}
		else if (iFirst == 0xFE && iSecond == 0xFF)
		{
			dataCode = "UTF-16";
		}
		else if(iFirst == 0xEF && iSecond == 0xBB&& iThird == 0xBF)
		{
			dataCode = "UTF-8";
		}

		return dataCode;
	}
}
