/*
 * Parses the XML held in xmlFile with XMLUtils.sxml2Doc and turns each child of the root element
 * into a FirstNode, taking its path from the "href" attribute and its name from the "name"
 * attribute. Names that open with a 【…】 prefix, or that contain 单元 and are longer than six
 * characters, are split. The prefix becomes a group header of type 1, added the first time it is
 * seen. The node keeps the rest of the name. The firstNodeName list lives only for one call and
 * records the prefixes already seen.
 */
package com.velrevex.zxp.utils;

import com.velrevex.zxp.bean.FirstNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

public class XmlFile {
	
	public String language  =  "en"; 	
	public String encoding  =  "gbk" ; 
	
	public int indexLength ;
	
	public byte[] xmlFile;
	
	
	public XmlFile(){}
	
	
	
	public List<FirstNode> parseFirstNode(){
		List<FirstNode> nodeList = new ArrayList<FirstNode>();
		
		List<String> firstNodeName = new ArrayList<String>();
		
		// With no bytes loaded, the result is an empty list rather than null.
		if(xmlFile==null){
			return nodeList;
		}
		
		Document doc = XMLUtils.sxml2Doc(xmlFile);

		Element rootNode = doc.getRootElement();
		Iterator iterator = rootNode.elementIterator();

		while(iterator.hasNext()){
			
			FirstNode node = new FirstNode();
			Element element = (Element) iterator.next();
			
			if(null == element){	
				continue;
			}
			
			Iterator j = element.attributeIterator(); 
			while(j.hasNext()){ 
			     Attribute attribute = (Attribute)j.next(); 
			     String attrName = attribute.getName();
			     String attrValue = attribute.getValue();
			     if(attrName.equals("href")){
			    	 node.path = attrValue;
			     }
			     
			     if(attrName.equals("name")){
			    	 //获取link_name				    
					 node.name = attrValue; 
					 
					 boolean flag = false;
					 
					 // The prefix runs from the first 【 to the first 】 inclusive. For example,
					 // "【Unit A】Lesson 1" gives the prefix "【Unit A】" and the node name "Lesson
					 // 1".
					 if(node.name.contains("【") && node.name.contains("】")){
						 
						 FirstNode one = new FirstNode();
						 one.name =  node.name.substring(node.name.indexOf("【"), node.name.indexOf("】") + 1 );
						 int size = firstNodeName.size();
						 int i = 0;
						 for(i=0;i<size;i++){
							 // Prefixes are stored with their brackets (added before they are
							 // stripped), so this check compares like with like.
							 if(one.name.contains(firstNodeName.get(i))){
						    	 flag = true;
						    	 node.name = node.name.replace(one.name, "");
						    	 break;
						     }
						}
						 
						// i reaches size only when no earlier prefix matched, which means a new
						// header is needed.
						if(i==size){
							flag = false;
						}
						
							
						if(flag == false){
							firstNodeName.add(one.name);
							node.name = node.name.replace(one.name, "");
							one.name = one.name.replace("【", "");
							one.name = one.name.replace("】", "");
							
							one.type = 1;
							nodeList.add(one);
						}
					 }else if(node.name.contains("单元") && node.name.length()>6){
						 FirstNode one = new FirstNode();
						 one.name =  node.name.substring(0, node.name.indexOf("单元") + 2 );
						 
						 int size = firstNodeName.size();
						 int i = 0;
						 for(i=0;i<size;i++){
							 if(one.name.contains(firstNodeName.get(i))){
						    	 flag = true;
						    	 node.name = node.name.replace(one.name, "");
						    	 node.name = node.name.trim();
						    	 break;
						     }
						}
						 
						if(i==size){
							flag = false;
						}
						
							
						if(flag == false){
							firstNodeName.add(one.name);
							node.name = node.name.replace(one.name, "");
							
							one.type = 1;
							nodeList.add(one);
						}
					 }
			     }
			}
			// The node is added after any header created for it, so each header comes before the
			// first entry of its group.
			nodeList.add(node);
		}
		return nodeList;
	}

}
