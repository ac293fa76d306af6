package com.velrevex.lib_wyt_check.tools;

import android.content.Context;

import java.io.File;

/**
 * API 29 及以上的激活记录: 保存在应用私有目录
 */
public class DeviceUtils {

    static File getFile(Context context) {
        return new File(context.getFilesDir(), ".system.conf");
    }

    public static String getContent(Context context) {
        String content = CheckData.readFile(getFile(context).getPath());
        return content == null ? "" : content;
    }
}
