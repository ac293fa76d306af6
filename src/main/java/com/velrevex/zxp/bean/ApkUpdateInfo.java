/*
 * Describes an APK update with public fields. Every value, including version code and file size,
 * is kept as text.
 */
package com.velrevex.zxp.bean;

public class ApkUpdateInfo {
    public String apk_name;
    public String apk_versioncode;
    public String apk_versionname;
    public String apk_jianjie;
    public String apk_downloadurl;
    public String apk_filepath;
    public String apk_dpi;
	public String apk_pkg;
    public String apk_filename;
    public String apk_filesize;
}
