package com.velrevex.lib_wyt_check.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.velrevex.lib_wyt_check.LoginActivity_;
import com.velrevex.lib_wyt_check.R;
import com.velrevex.lib_wyt_check.util.MacUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 激活信息: id_5(产品id)@number(激活序列)@mac@deviceId
 */
public class CheckData {

    /**
     * 本机是否已激活: 激活记录属于本产品和本机
     */
    public static boolean getData(Context context) {
        String content = Build.VERSION.SDK_INT >= 29 ? DeviceUtils.getContent(context)
                : readFile(LoginActivity_.rootPath + LoginActivity_.rootFile);
        if (content == null) {
            return false;
        }
        String[] data = content.split("@");
        return data.length > 3 && data[0].equals(context.getResources().getString(R.string.app_chanpin_id))
                && data[3].equals(getID(context, 3));
    }

    /**
     * @param type 1: mac, 3: deviceId
     */
    public static String getID(Context context, int type) {
        String id = null;
        if (type == 1) {
            id = MacUtil.getMac(context);
        } else if (type == 3) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    public static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            int length = in.read(buffer);
            in.close();
            return new String(buffer, 0, Math.max(length, 0), "utf-8").trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveData(Context context, String path, String id_5, String number, String mac, String deviceId) {
        String content = id_5 + "@" + number + "@" + mac + "@" + deviceId;
        File file = Build.VERSION.SDK_INT >= 29 ? DeviceUtils.getFile(context) : new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(content.getBytes("utf-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
