/*
 * Unlike TreeNode_txt, child starts null, since no constructor creates the list.
 */
package com.velrevex.zxp.bean;

import java.util.List;

/*
 * 树形结构类型资源树形结构根节点对象
 * */
public class TreeParentInfo_txt {
	public String parent;//父节点路径，完整路径
	public List<Object> child;//父节点下面挂载的孩子列表,存放	TreeNode_txt对象
	public Chain_txt ChainCategory;
}
