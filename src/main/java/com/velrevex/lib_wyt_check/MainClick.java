package com.velrevex.lib_wyt_check;

import android.content.Context;
import android.os.Environment;

import com.velrevex.lib_wyt_check.tools.FileUtil;

import java.io.File;

public class MainClick {

    /**
     * 启动时写入资源路径配置文件(没有时)
     */
    public static void writefile(Context context) {
        if (!new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/Apaths.cfg").exists()) {
            FileUtil.Writefilepath_android(context, "wyt", "外语通");
        }
    }
}
