/*
 * Subclasses BaseRequest without adding any behavior, declaring only a fixed serialization version
 * number.
 */
package cn.edu.seltetec.zxy.niceday;

public class SyncHttpGet extends BaseRequest {

	private static final long serialVersionUID = -7690078845843324399L;

}
