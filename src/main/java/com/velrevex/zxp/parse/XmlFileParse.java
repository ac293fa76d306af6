/*
 * Reads a single encrypted XML block from the start of a file and returns it decrypted in an
 * XmlFile. It returns null when the file is missing or its length field is zero or negative.
 */
package com.velrevex.zxp.parse;

import com.tool.JEncrypt;
import com.velrevex.zxp.utils.UtilData;
import com.velrevex.zxp.utils.XmlFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class XmlFileParse {

	public String encoding = "utf-8";
	/**
	 * Reads a length-prefixed, encrypted XML block and decrypts it.
	 * 
	 */
	public XmlFile parse(String xmlFileName) throws IOException {
		JEncrypt jencrypt = new JEncrypt();
		File xmlFile = new File(xmlFileName);
		if(!xmlFile.exists()) return null;
		FileInputStream in = new FileInputStream(xmlFile);
		try {
		byte[] tmp = new byte[Integer.SIZE/8];
		in.read(tmp, 0, tmp.length);
		int xmlLength = UtilData.bytes2int(tmp);
		if(xmlLength <= 0)
			return null;
		// A length above the file size throws instead of allocating. indexLength keeps the
		// declared size of the encrypted block, not the decrypted one.
		if(xmlLength > xmlFile.length())
			throw new IOException("Invalid length: " + xmlLength);
		tmp = new byte[xmlLength];
		in.read(tmp, 0, tmp.length);
		XmlFile xml = new XmlFile();
		xml.indexLength = xmlLength;
		xml.xmlFile = jencrypt.DecryptData(tmp, JEncrypt.keyStr.getBytes());
		
		return xml;
		} finally {
			in.close();
		}
	}
	
	
}
