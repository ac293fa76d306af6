package com.velrevex.zxp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Every writer shares one static OutputFormat. Its encoding is copied from charset once, when the
 * class loads, so assigning charset later changes neither the bytes written nor the encoding named
 * in the XML declaration.
 */
public class XMLUtils {
	/** 编码 - 中文系统可用"GBK" */
	public static String charset = "GBK";
	/** 文档格式化 */
	public static OutputFormat format = OutputFormat.createPrettyPrint();
	static {
		//设置编码
		format.setEncoding(charset);
	}
	/**
	 * 创建不解析外部实体的SAXReader
	 * @return SAXReader
	 */
	private static SAXReader newReader() {
		SAXReader reader = new SAXReader();
		try {
			// With both features off, entity declarations that point at files or URLs are not
			// fetched while parsing, so a parsed document cannot pull in outside content.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持上述特性时沿用默认设置
		}
		return reader;
	}
	/**
	 * 本地路径是否存在
	 * 
	 * @param path 全路径(含文件名)
	 * @return True:存在; False:不存在
	 */
	public static boolean pathIsExist(String path) {
		if(path == null || "".equals(path)) { return false; }
		File file = new File(path);
		return file.exists();
	} 
	/**
	 * 创建目录(可多层)
	 * 
	 * @param path 全路径(含文件名)
	 * @return True:成功; False:失败
	 */
	public static boolean createDirs(String path) {
		if(path == null || "".equals(path)) { return false; }
		try {
			// 开始创建本地目录
			int endIdx = path.lastIndexOf("/");
			// The directory part is everything before the last '/', so "a/b/c.xml" gives "a/b". A
			// path without '/' makes substring(0, -1) throw, and the catch returns false.
			// Backslash separators are not recognised.
			String name = path.substring(0, endIdx);
			//创建目录
			File file = new File(name);
			// An existing directory counts as success because mkdirs() returns false when there is
			// nothing to create.
			if(file.exists()) { return true; }
			return file.mkdirs();
		} catch (Exception e) {
			System.out.println("{XMLUtil} [createDirs] error : " + e);
		}
		return false;
	}
	/**
	 * 创建文件(可多层)
	 * 
	 * @param path 全路径(含文件名)
	 * @return True:成功; False:失败
	 */
	public static boolean createFile(String path) {
		if(path == null || "".equals(path)) { return false; }
		try {
			// 开始创建本地目录
			int endIdx = path.lastIndexOf("/");
			// endIdx > 0 skips directory creation both for a bare file name and for a top-level
			// path such as "/x.xml".
			if(endIdx > 0) {
				String name = path.substring(0, endIdx);
				//创建目录
				new File(name).mkdirs();
			}
			//文件
			File file = new File(path);
			if(!file.exists()) { file.createNewFile(); }
			// This is also true when the file already existed: the result says the file is there,
			// not that this call made it.
			return file.exists();
		} catch (Exception e) {
			System.out.println("{XMLUtil} [createFile] error : " + e);
		}
		return false;
	}
	/**
	 * 从本地加载XML文件
	 * <pre>
	 * 	例:
	 * 	Document doc = XMLUtil.loadXml("20111008/files.xml");
	 * </pre>
	 * @param path 全路径(含文件名)
	 * @return 成功:Document; 失败:null
	 */
	public static Document loadXml(String path) {
		// A missing file is first created empty. An empty file has no root element, so the read
		// below then throws and the method returns null rather than an empty document.
		try {
			// 文件不存在时，建立数据文件
			if(!pathIsExist(path)) { createFile(path); }
			//从本地文件读取xml
			SAXReader reader = newReader(); 
			// The bytes are decoded according to the XML declaration or byte order mark, not the
			// charset field.
			return reader.read(new FileInputStream(path));
		} catch (Exception e) {
			System.out.println("{XMLUtil} [loadXml] error : " + e);
		}
		return null;
	}
	/**
	 * 将Document存入本地XML文件
	 * <pre>
	 * 	例1:
	 * 	XMLUtil.saveXml(document, "20111008/files.xml");
	 * </pre>
	 * @param document Document
	 * @param path 全路径(含文件名)
	 * @return True:成功; False:失败
	 */
	@SuppressWarnings("resource")
	public static boolean saveXml(Document document, String path) {
		XMLWriter writer = null;
		// createFile runs first because FileOutputStream does not create missing parent
		// directories. An existing file is truncated, not appended to.
		try {
			// 文件不存在时，建立数据文件
			if(!pathIsExist(path)) { createFile(path); }
			// 写入XML文件 - 中文系统可用"GBK"
			writer = new XMLWriter(new FileOutputStream(path), format);
			writer.write(document);
			// A close failure in the finally block is only logged and does not change the true
			// already being returned.
			return true;
		} catch (Exception e) {
			System.out.println("{XMLUtil} [saveXml] error : " + e);
		} finally {
			try {
				if(writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				System.out.println("{XMLUtil} [saveXml] XMLWriter close error : " + e);
			}
		}
		return false;
	}
	/**
	 * 将XML文本保存为文件
	 * @param xmlStr XML文本内容
	 * @param path 全路径(含文件名)
	 * @return True:保存成功; False:保存失败
	 */
	public static boolean saveXml(String xmlStr, String path) {
		// Unparseable text makes str2Doc return null, and that null is passed on to the Document
		// overload.
		Document document = XMLUtils.str2Doc(xmlStr);
		return saveXml(document, path);
	}
	/**
	 * 将Document转化为xml文本格式
	 * <pre>
	 * 	例：
	 *   Document doc = XMLUtil.loadXml("20111008/files.xml");
	 *   String xmlStr = XMLUtil.doc2Str(doc);
	 * </pre>
	 * @param document Document
	 * @return 返回xml文本内容
	 */
	public static String doc2Str(Document document) {
		String str = null;
		XMLWriter writer = null;
		try {
			// 输出流
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// 以(中文系统可用"GBK")编码写入
			writer = new XMLWriter(bos, format);
			// The writer encodes with format's charset, while bos.toString() below decodes with
			// the platform default charset. Non-ASCII text comes back unchanged only when the two
			// agree.
			writer.write(document);
			// 转成String
			str = bos.toString();
		} catch (Exception e) {
			System.out.println("{XMLUtil} [doc2Str] error : " + e);
			return null;
		} finally {
			try {
				if(writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				System.out.println("{XMLUtil} [doc2Str] XMLWriter close error : " + e);
			}
		}
		return str;
	}
	/**
	 * 将XML文本内容流格式化为Document
	 * @param xmlStr 输入的XML文本内容
	 * @return 返回Document
	 */
	public static Document sxml2Doc(String xmlStr) {
		try {
			//从流中读取
			SAXReader reader = newReader(); 
			// The characters are read as they are, as in str2Doc, so an encoding named in the XML
			// declaration does not decode them a second time.
			return reader.read(new StringReader(xmlStr));
		} catch (Exception e) {
			System.out.println("{XMLUtil} [sxml2Doc] error : " + e);
		}
		return null;
	}
	/**
	 * 将XML文本内容流格式化为Document
	 * @param xmlByte 输入的XML文本内容
	 * @return 返回Document
	 */
	public static Document sxml2Doc(byte[] xmlByte) {
		try {
			//从流中读取
			SAXReader reader = newReader(); 
			// A null array fails inside the try and yields null.
			return reader.read(new ByteArrayInputStream(xmlByte));
		} catch (Exception e) {
			System.out.println("{XMLUtil} [sxml2Doc] error : " + e);
		}
		return null;
	}
	/**
	 * 将XML文本内容格式化为Document
	 * @param sxml 输入的XML文本内容
	 * @return 返回Document
	 */
	public static Document str2Doc(String sxml) {
		try {
			// Characters are read as they are, so any encoding named in the XML declaration is
			// ignored. Null input yields null.
			return newReader().read(new StringReader(sxml));
		} catch (Exception e) {
			System.out.println("{XMLUtil} [str2Doc] error : " + e);
		}
		return null;
	}
	/**
	 * 查询xml根据xpath节点(只返回第一个节点)
	 * @param sXml xml文本
	 * @param sXpath xml中某节点的xpath路径
	 * @return 返回第一个节点的text
	 */
	@SuppressWarnings("unchecked")
	public static String selectNode(String sXml, String sXpath) {
		try {
			Document document = XMLUtils.str2Doc(sXml);
			if(document == null) { return null; }
			// The XPath must select elements. An attribute or text match fails the cast to Element
			// at get(0), and the method then returns null.
			List<Element> elems = document.selectNodes(sXpath);
			if (elems != null && elems.size() > 0) {
				return elems.get(0).getText();
			}
			// null means unparseable XML or an error. "" means no match or a first match with
			// empty text.
			return "";
		} catch (Exception e) {
			System.out.println("{XMLUtil} [selectNode] error : " + e);
		}
		return null;
	}
	/**
	 * 查询xml根据xpath节点(返回所有符合xpath路径的节点...)
	 * @param sXml xml文本
	 * @param sXpath xml中某节点的xpath路径
	 * @return 返回所有节点的text
	 */
	@SuppressWarnings("unchecked")
	public static String[] selectNodes(String sXml, String sXpath) {
		// No match leaves this empty array. null is reserved for parse failures and errors.
		String[] sRet = new String[0];
		try {
			Document document = XMLUtils.str2Doc(sXml);
			if(document == null) { return null; }
			List<Element> elems = document.selectNodes(sXpath);
			if(elems != null) {
				int count = elems.size();
				if(count > 0) {
					sRet = new String[count];
					for(int i=0;i<count;i++) {
						Element elem = elems.get(i);
						sRet[i] = elem.getText();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("{XMLUtil} [selectNodes] error : " + e);
			return null;
		}
		return sRet;
	}
	/**
	 * 查询xml根据多个xpath节点(只返回第一个节点...)
	 * @param sXml xml文本
	 * @param sXpath xml中某节点的xpath路径(string数组)
	 * @return 返回上述多个节点的text
	 */
	@SuppressWarnings("unchecked")
	public static String[] selectNodes(String sXml, String[] sXpath) {
		String[] arrRet = null;
		try {
			Document document = XMLUtils.str2Doc(sXml);
			if(document == null) { return null; }
			// A null sXpath array throws here and the method returns null. Each path fills its own
			// item, and an unmatched path gives "#".
			arrRet = new String[sXpath.length];
			for(int i = 0; i < sXpath.length; i++) {
				//读取目录
				List<Element> elems = document.selectNodes(sXpath[i]);
				if(elems != null && elems.size() > 0) {
					arrRet[i] = elems.get(0).getText();
				}
				else { arrRet[i] = "#"; }
			}
		} catch (Exception e) {
			System.out.println("{XMLUtil} [selectNodes] error : " + e);
			return null;
		}
		return arrRet;
	}
	/**
	 * XML内容解析(返回名称和值)
	 * @param sXml xml文本
	 * @return 返回名称和值
	 */
	public static Map<String, String> parseXML(String sXml) {
		Document document = null;
		Map<String, String> mapRet = new HashMap<String, String>();
		try {
			document = XMLUtils.str2Doc(sXml);
			// null signals unparseable input. An empty map means the XML parsed but gave no text,
			// attributes or children.
			if(document == null) { return null; }
			Element rootElement = document.getRootElement();
			if(rootElement != null) {
				String rootName = rootElement.getName();
				if(rootName != null) {
					//当前节点可能包含文本或属性内容
					String rootElemValue = rootElement.getText();
					if(rootElemValue != null && !"".equals(rootElemValue)) {
						mapRet.put(rootName, rootElemValue);
					}
					//遍历当前节点属性
					@SuppressWarnings("unchecked")
					Iterator<Attribute> attriterator = rootElement.attributeIterator();
					while (attriterator.hasNext()) {
						Attribute attr = attriterator.next();
						// Root attributes are keyed as root name + "@" + attribute name, so <doc
						// id="7"> gives "doc@id".
						String attrName = rootName + "@" + attr.getName();
						String attrValue = attr.getValue();
						mapRet.put(attrName, attrValue);
					}
				}
				//解析子节点元素
				if(!rootElement.isTextOnly()) {
					// Children are walked only when the root has child elements. Their keys are
					// bare names without the root prefix.
					nextElement(mapRet, rootElement);
				}
			}
		} catch (Exception e) {
			System.out.println("{XMLUtil} [parseXML] error : " + e);
			return null;
		}
		return mapRet;
	}
	/**
	 * XML内容遍历各子节点
	 * @param mapRet 存放结果
	 * @param elemParent 父节点
	 * @return 返回重组父节点对象
	 */
	@SuppressWarnings("unchecked")
	private static Element nextElement(Map<String, String> mapRet, Element elemParent) {
		if(elemParent == null) { return elemParent; }
		// Two layouts are handled. If the parent has <name> children, they are paired with <value>
		// children by position: names a,b and values 1,2 give a=1 and b=2. Otherwise each leaf
		// element is stored under its own name.
		List<Element> nodeNames = elemParent.elements("name");
		if(nodeNames != null && nodeNames.size() > 0) {
			List<Element> nodeValues = elemParent.elements("value");
			// If the counts differ, nothing is added for this parent and its children are not
			// walked.
			if (nodeValues == null || nodeNames.size() != nodeValues.size()) {
				return elemParent;
			}
			for(int i=0; i<nodeNames.size(); i++) {
				String nodeName = nodeNames.get(i).getText();
				String nodeValue = nodeValues.get(i).getText();
				if(mapRet.containsKey(nodeName)) {
					mapRet.put(nodeName, mapRet.get(nodeName) + "&" + nodeValue);
				}
				else { mapRet.put(nodeName, nodeValue); }
			}
		}
		else {
			Iterator<Element> iterator = elemParent.elementIterator();
			while (iterator.hasNext()) {
				Element elem = (Element)iterator.next();
				if(elem == null) { continue; }
				//当前元素为最后一个节点
				if(elem.isTextOnly()) {
					// Only text-only elements add entries. Attributes of elements that have child
					// elements are never recorded.
					String elemName = elem.getName();
					String elemValue = elem.getText();
					if(mapRet.containsKey(elemName)) {
						// Repeated keys accumulate joined by '&': <a>1</a><a>2</a> gives a=1&2.
						// Keys are bare names, so same-named leaves at different depths merge into
						// one entry.
						mapRet.put(elemName, mapRet.get(elemName) + "&" + elemValue);
					}
					else {
						mapRet.put(elemName, elemValue);
					}
					//遍历当前节点属性
					@SuppressWarnings("rawtypes")
					Iterator ita = elem.attributeIterator();
					while (ita.hasNext()) {
						Attribute attr = (Attribute)ita.next();
						String attrName = elemName + "@" + attr.getName();
						String attrValue = attr.getValue();
						if(mapRet.containsKey(attrName)) {
							mapRet.put(attrName, mapRet.get(attrName) + "&" + attrValue);
						}
						else {
							mapRet.put(attrName, attrValue);
						}
					}
				}
				else { nextElement(mapRet, elem); }
			}
		}
		// The parent is returned unchanged, and the callers shown ignore it.
		return elemParent;
	}
	/**
	 * 读取xml数据 - 使用Xpath
	 * 
	 * <pre>
	 * 	&lt;filelist&gt;
	 * 		&lt;yuexinfile filepath="/upload/20111008/B25D35DC54634003A232-9ECFCD79DE44A6A0.xml" filemd5="516e1c54040a7187d35b7b4ad42c4671" filelength="6356" filestate="2" filepostion="6356" /&gt;
	 * 		&lt;yuexinfile filepath="/upload/20111008/0FB907CE78BE453F5EC2-8B3C2C43E9A94000.xml" filemd5="7e31e2451caf1e3cc304d94901cd28f8" filelength="6013" filestate="2" filepostion="6013" /&gt;
	 * 	&lt;/filelist&gt;
	 * </pre>
	 */
	@SuppressWarnings("unchecked")
	public static void readXmlDemoBySelect() {
		System.out.println("-------------------------------- loadXml(\"13800000000_files.xml\")");
		// The path is relative, so it resolves against the working directory. A missing file is
		// created empty there.
		Document document = XMLUtils.loadXml("13800000000_files.xml");
		System.out.println(document.asXML());
		
		System.out.println("-------------------------------- document.selectNodes(\"/filelist/yuexinfile\")");
		List<Element> elemList = document.selectNodes("/filelist/yuexinfile");
		for(Element elem : elemList) {
			System.out.println(elem.asXML());
		}
		
		System.out.println("-------------------------------- document.selectNodes(\"/filelist/yuexinfile/@filemd5\")");
		// An attribute XPath yields Attribute nodes rather than Elements, hence the separate list.
		List<Attribute> attrList = document.selectNodes("/filelist/yuexinfile/@filemd5");
		for(Attribute attr : attrList) {
			System.out.println("filemd5 : " + attr.getValue());
		}
		
		System.out.println("-------------------------------- document.selectNodes(\"/filelist/yuexinfile[@filemd5='516e1c54040a7187d35b7b4ad42c4671']\")");
		elemList = document.selectNodes("/filelist/yuexinfile[@filemd5='516e1c54040a7187d35b7b4ad42c4671']");
		for(Element elem : elemList) {
			System.out.println("filename : " + elem.attributeValue("filename"));
		}
		
		System.out.println("-------------------------------- document.selectSingleNode(\"/filelist/yuexinfile[@filemd5='7e31e2451caf1e3cc304d94901cd28f8']\")");
		Element elem = (Element)document.selectSingleNode("/filelist/yuexinfile[@filemd5='7e31e2451caf1e3cc304d94901cd28f8']");
		System.out.println("filename : " + elem.attributeValue("filename"));
	}
	/**
	 * 写入xml数据 - 使用字符串
	 * 
	 * <pre>
	 * 	&lt;filelist&gt;
	 * 		&lt;yuexinfile filepath="/upload/20111008/B25D35DC54634003A232-9ECFCD79DE44A6A0.xml" filemd5="516e1c54040a7187d35b7b4ad42c4671" filelength="6356" filestate="2" filepostion="6356" /&gt;
	 * 		&lt;yuexinfile filepath="/upload/20111008/0FB907CE78BE453F5EC2-8B3C2C43E9A94000.xml" filemd5="7e31e2451caf1e3cc304d94901cd28f8" filelength="6013" filestate="2" filepostion="6013" /&gt;
	 * 	&lt;/filelist&gt;
	 * </pre>
	 */
	public static void writeXmlDemoByStr() {
		String path = "13800000000_files.xml";
		// saveXml re-parses this text and pretty-prints it. The file therefore gets indentation
		// and a GBK declaration instead of the string exactly as built.
		StringBuffer sbxml = new StringBuffer();
		sbxml.append("<filelist>");
		//文件1
		sbxml.append("<yuexinfile filepath=\"20111109/13800000000_1321082691560.txt\" filemd5=\"9a8b985df39971c13e3fee4e256e38db\" filelength=\"51\" filestate=\"1\" filepostion=\"51\"/>");
		//文件2
		sbxml.append("<yuexinfile filepath=\"20111109/13800000000_1321082874187.mp3\" filemd5=\"9dc8feca075871d7b36a733cacd38ecf\" filelength=\"3442355\" filestate=\"1\" filepostion=\"3442355\"/>");
		sbxml.append("</filelist>");
		//保存本地文件
		XMLUtils.saveXml(sbxml.toString(), path);
	}
	/**
	 * 写入xml数据 - 使用Document
	 * 
	 * <pre>
	 * 	&lt;filelist&gt;
	 * 		&lt;yuexinfile filepath="/upload/20111008/B25D35DC54634003A232-9ECFCD79DE44A6A0.xml" filemd5="516e1c54040a7187d35b7b4ad42c4671" filelength="6356" filestate="2" filestate="2" filepostion="6356"&gt;
	 * 			 &lt;position id="1" finished="1" startpos="0" endpos="3178" finishpos="3178"/&gt;
	 * 			 &lt;position id="2" finished="1" startpos="3179" endpos="6355" finishpos="6355"/&gt;
	 * 		&lt;/yuexinfile&gt;
	 * 		&lt;yuexinfile filepath="/upload/20111008/0FB907CE78BE453F5EC2-8B3C2C43E9A94000.xml" filemd5="7e31e2451caf1e3cc304d94901cd28f8" filelength="6013" filestate="2" filestate="2" filepostion="6013"&gt;
	 * 			 &lt;position id="0" finished="1" startpos="0" endpos="6012" finishpos="6012"/&gt;
	 * 		&lt;/yuexinfile&gt;
	 * 	&lt;/filelist&gt;
	 * </pre>
	 */
	public static void writeXmlDemoByDoc() {
		String path = "13800000000_files.xml";
		// 创建document对象
		Document document = DocumentHelper.createDocument();
		// 文件根节点
		Element elemRoot = document.addElement("filelist");
		// 文件节点
		Element elemFile = null;
		// addAttribute with a name that is already present replaces its value, so the chain below
		// leaves a single filestate="1".
		Element elemPosition = null;
		// 添加文件节点数据
		elemFile = elemRoot.addElement("yuexinfile")
			// 文件路径
			.addAttribute("filepath", "20111109/13800000000_1321082691560.txt")
			// 文件md5
			.addAttribute("filemd5", "9a8b985df39971c13e3fee4e256e38db")
			// 文件总长度
			.addAttribute("filelength", "51")
			// 临时文件大小
			.addAttribute("filestate", "51")
			// 文件块数
			.addAttribute("filestate", "1")
			// 已下载大小
			.addAttribute("filepostion", "51");
		// 采用属性保存文件片段进度数据
		elemPosition = elemFile.addElement("position");
		// 装载进度数据
		elemPosition.addAttribute("id", "0")
			.addAttribute("finished", "1")
			.addAttribute("startpos", "0")
			.addAttribute("endpos", "1")
			.addAttribute("finishpos", "1");
		//保存本地文件
		XMLUtils.saveXml(document, path);
	}
}
