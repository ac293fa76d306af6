/*
 * getpaths builds the study-aid root from CheckPath's first path plus a 小学 or 中学 folder and stores
 * it in the static path. PicCacheDirectory appends "pic" to that stored value, so getpaths must
 * run first, or the result is "nullpic".
 */
package com.velrevex.zxp.constant;

import com.velrevex.zxp.utils.CheckPath;

import java.util.List;

public class Tongbujiaofu_Paths {

    public static String path = null;
    public static String getpaths(String str) {
        List li= CheckPath.GetInstance().ReadFilePath();
        String pas="";
        if(li.size() > 0) pas = (String) li.get(0);
        if (str.contains("xiaoxue")){
            path = pas+"小学/同步教辅/";
        }else{
            path = pas+"中学/同步教辅/";
        }
        return path;
    }

    public static String PicCacheDirectory() // 数据入库的图片存储文件夹
    {
        String path_data = path + "pic";

        return path_data;
    }

}
