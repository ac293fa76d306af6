/*
 * Builds a map from parent path to ParentNode out of a file's second-level index section. The
 * first two size fields are used only to skip ahead to that section. Each parent entry then holds
 * its path and a run of child entries with type, path, length and offset. Each parsed child and
 * parent is also printed to standard output.
 */
package com.velrevex.zxp.parse;

import com.velrevex.zxp.bean.ChildNode;
import com.velrevex.zxp.bean.ParentNode;
import com.velrevex.zxp.utils.UtilData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 解析二级索引
 *
 */
public class SecondParse {
	
	public String charset = "gb2312";
	public String encoding = "utf-8";
	
	public HashMap<String, ParentNode> parse(String fileName) throws IOException{
		HashMap<String, ParentNode> map = new HashMap<String, ParentNode>();
		File file = new File(fileName);
		// A missing file gives an empty map, not null.
		if(!file.exists()) return map;
		long fileLength = file.length();
		FileInputStream in = new FileInputStream(file);
		try {
		byte[] tmp = new byte[Integer.SIZE / 8];
		in.read(tmp, 0, tmp.length);
		// The first size is followed by skipping exactly that many bytes. The second is followed
		// by skipping its value minus 4, because it counts its own 4-byte prefix.
		in.skip(UtilData.bytes2int(tmp));
		tmp = new byte[Integer.SIZE / 8];
		in.read(tmp, 0, tmp.length);
		in.skip(UtilData.bytes2int(tmp) - Integer.SIZE / 8);
		tmp = new byte[Integer.SIZE / 8];
		in.read(tmp, 0, tmp.length);
		int index = UtilData.bytes2int(tmp);
		// The section size also includes its own 4-byte prefix, hence index - 4. i advances by
		// each parent's declared length, not by the bytes actually read.
		for(int i = 0; i < index - 4; ){
			ParentNode node = new ParentNode();
			byte[] arrayOfLength = new byte[Integer.SIZE / 8];
			in.read(arrayOfLength, 0, arrayOfLength.length);
			node.indexLength = UtilData.bytes2int(arrayOfLength);
			// A zero or negative length would leave i unchanged and loop forever, so it is
			// rejected.
			if (node.indexLength <= 0)
				throw new IOException("Invalid length: " + node.indexLength);
			byte[] arrayOfParentNodePathLength = new byte[Integer.SIZE / 8];
			in.read(arrayOfParentNodePathLength);
			node.parentPathLength = UtilData.bytes2int(arrayOfParentNodePathLength);
			byte[] arrayOfParentNodePath = newBuffer(node.parentPathLength, fileLength);
			in.read(arrayOfParentNodePath);
			node.parentPath = new String(arrayOfParentNodePath, encoding);
			// The child bytes are the parent length minus its path and two 4-byte prefixes. Each
			// child uses 16 fixed bytes plus its path, so j grows on every pass. Example:
			// indexLength 60 and a 12-byte path leave 40, which one child with a 24-byte path
			// fills.
			for(int j = 0; j < node.indexLength - node.parentPathLength - 8; ){
				ChildNode childNode = new ChildNode();
				byte[] arrayOfType = new byte[Integer.SIZE / 8];
				in.read(arrayOfType, 0, arrayOfType.length);
				childNode.type = UtilData.bytes2int(arrayOfType);
				j += Integer.SIZE / 8;
				arrayOfType = new byte[Integer.SIZE / 8];
				in.read(arrayOfType, 0, arrayOfType.length);
				childNode.childNodePathLength = UtilData.bytes2int(arrayOfType);
				j += Integer.SIZE / 8;
				byte[] arrayOfChildPath = newBuffer(childNode.childNodePathLength, fileLength);
				in.read(arrayOfChildPath, 0, arrayOfChildPath.length);
				childNode.childNodePath = new String(arrayOfChildPath, encoding);
				j += childNode.childNodePathLength;

				arrayOfType = new byte[Integer.SIZE / 8];
				in.read(arrayOfType, 0, arrayOfType.length);
				childNode.nodeLength = UtilData.bytes2int(arrayOfType);
				j += Integer.SIZE / 8;

				arrayOfType = new byte[Integer.SIZE / 8];
				in.read(arrayOfType, 0, arrayOfType.length);
				childNode.offset = UtilData.bytes2int(arrayOfType);
				j += Integer.SIZE / 8;
				node.nodes.add(childNode);
				System.out.println(childNode.toString());
			}
			System.out.println(node.toString());
			// HashMap.put replaces any earlier parent that has the same path.
			map.put(node.parentPath, node);
			i += node.indexLength;
		}
		} finally {
			in.close();
		}
		
		
		
		return map;
	}

	private static byte[] newBuffer(int length, long limit) throws IOException {
		if (length < 0 || length > limit)
			throw new IOException("Invalid length: " + length);
		return new byte[length];
	}
}
