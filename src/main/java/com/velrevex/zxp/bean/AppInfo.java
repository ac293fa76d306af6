/*
 * Describes one installed app: its icon, name, package, class name and version. It also carries a
 * category number and a public check_type string. Private fields sit behind plain getters and
 * setters, and toString lists every field for logging.
 */
package com.velrevex.zxp.bean;

import android.graphics.drawable.Drawable;

public class AppInfo {

	/**
	 * This starts as "no" and is a public field with no accessor, so any holder can change it
	 * directly.
	 */
	public String check_type="no";
	/** 应用图标 */
	private Drawable apkIcon;

	/**
	 * The category stays -1 until setAppFenlei is called, so -1 means no category has been
	 * assigned.
	 */
	private int appfenlei=-1;
	
	/** 应用程序名 */
	private String apkName;
	/** 应用程序包名 */
	private String packageName;
	/** 类名 */
	private String className;
	/** 版本名 */
	private String versionName;
	/** 版本号 */
	private float versionCode;
	
	public Drawable getApkIcon() {
		return apkIcon;
	}

	public void setApkIcon(Drawable apkIcon) {
		this.apkIcon = apkIcon;
	}

	public void setAppFenlei(int fenlei) {
		appfenlei=fenlei;
	}
	public int getAppFenlei(){
		return appfenlei;
	}
	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
	
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	/**
	 * The version code is stored as a float, so callers comparing versions must compare floats.
	 */
	public float getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(float versionCode) {
		this.versionCode = versionCode;
	}
	/**
	 * The icon is printed through the Drawable's own toString, which is an object description, not
	 * the image.
	 */
	@Override
	public String toString() {
		return "AppInfo{" +
				"check_type='" + check_type + '\'' +
				", apkIcon=" + apkIcon +
				", appfenlei=" + appfenlei +
				", apkName='" + apkName + '\'' +
				", packageName='" + packageName + '\'' +
				", className='" + className + '\'' +
				", versionName='" + versionName + '\'' +
				", versionCode=" + versionCode +
				'}';
	}
}
