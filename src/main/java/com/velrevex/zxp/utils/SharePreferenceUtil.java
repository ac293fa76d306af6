/*
 * Stores and reads the "kemu" string in the private "user_info" preferences file. set_kemu commits
 * synchronously, and get_kemu returns an empty string when nothing was stored.
 */
package com.velrevex.zxp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SharePreferenceUtil(Context context){
        sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * 存储课程参数文件内的指定字段
     **/
    public void set_kemu(String value){
        editor.putString("kemu", value);
        editor.commit();
    }

    /**
     * 读取课程参数文件
     **/
    public String get_kemu(){
        return sp.getString("kemu", "");
    }




}
