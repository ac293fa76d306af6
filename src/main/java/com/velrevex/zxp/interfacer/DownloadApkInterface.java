/*
 * downloadApk takes a link and an app name; intentApk takes a package name.
 */
package com.velrevex.zxp.interfacer;

/**
 * 我的应用: 下载与启动应用
 */
public interface DownloadApkInterface {

    void downloadApk(String link, String appName);

    void intentApk(String packageName);
}
