/*
 * Declares a single-method contract that turns a raw response string into an object of any type.
 */
package cn.edu.seltetec.zxy.niceday;

/**
 * 解析返回的内容
 *
 */
public interface ParseHandler {
	Object handle(String response);
}
