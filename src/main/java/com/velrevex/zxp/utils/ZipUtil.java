/*
 * Extracts every entry of a zip archive into unzipDir, reading entry names as GBK. Entries whose
 * resolved path falls outside unzipDir are skipped. Directory entries are created, and file
 * entries are copied in 1024-byte chunks after their parent directories are made.
 */
package com.velrevex.zxp.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * 
 * Apache Zip工具类
 *
 */
public class ZipUtil {

	/**
	 * 使用Apache Zip工具读取指定的Zip压缩文件并解压
	 * @param zipFile Zip压缩文件路径
	 * @param unzipDir 解压目标目录
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public static void readByApacheZipFile(String zipFile,String unzipDir) throws IOException{
	    int BUFFER = 1024;
	    BufferedInputStream is;
	    ZipEntry entry;
	    ZipFile zipfile = new ZipFile(zipFile,"GBK");
	    final Enumeration<ZipEntry> e = zipfile.getEntries();
	    while (e.hasMoreElements()) {
	        entry = (ZipEntry) e.nextElement();
	        final String name = entry.getName();

	        // The separator is appended to the base path so that a sibling such as "out2/x" does
	        // not pass as being inside "out". Entries such as "../x" resolve outside the base and
	        // are skipped.
	        final String uzdir = unzipDir + "/" + name;
	        // 跳过会解压到目标目录之外的条目
	        if (!new File(uzdir).getCanonicalPath().startsWith(new File(unzipDir).getCanonicalPath() + File.separator)) {
	            continue;
	        }
	        if (entry.isDirectory()) {
	            System.out.println("正在创建解压目录 - " + name);
	            final File decompressDirFile = new File(uzdir);
	            if (!decompressDirFile.exists()) {
	                decompressDirFile.mkdirs();
	            }
	            continue;
	        }

	        System.out.println("正在创建解压文件 - " + name);
	        final String fileName = uzdir;
	        // Parent directories are cut at the last "/", so a file entry can be written even when
	        // its directory entry was not listed before it.
	        final File targetFile = new File(fileName.substring(0, fileName.lastIndexOf("/")));
	        if(!targetFile.exists()){
	            targetFile.mkdirs();
	        }  

	        final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(unzipDir + "/" + name));
	        is = new BufferedInputStream(zipfile.getInputStream(entry));
	        int readLen = 0;
	        final byte[] buf = new byte[BUFFER];
	        // read returns -1 at the end of the entry. Only readLen bytes are written because the
	        // last chunk may be partial.
	        while((readLen=is.read(buf)) != -1){
	            bos.write(buf,0,readLen);
	        }
	        bos.close();
	    }
	    zipfile.close();
	}

}
