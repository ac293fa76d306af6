package com.velrevex.lib_wyt_check.tools;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.v4.os.EnvironmentCompat;
import android.util.Log;

import com.velrevex.lib_wyt_check.util.SDCardUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /**
     * Name of the resource directory list that Writefilepath_android writes into each config
     * directory.
     */
    private static String AndroidPathFile = "Apaths.cfg";
    private static String FlashPathFile = "path.cfg";

    //检查路径配置文件是否存在
    public static void CheckApath(Context context) {
        String Awritepath_android = Environment.getExternalStorageDirectory().getPath() + "/Android/data/Apaths.cfg";
        String Awritepath_flash = Environment.getExternalStorageDirectory().getPath() + "/Android/data/path.cfg";
        if (new File(Awritepath_android).exists()) {
            new File(Awritepath_flash).exists();
        }
    }
    /**
     * Removes the whole /wyt/ tree under primary external storage, including the directory itself,
     * and does nothing when it is missing or is a plain file.
     */
    public static void del_wyt(){
        File filewyt = new File(Environment.getExternalStorageDirectory().getPath() + "/wyt/");
        if (filewyt.exists()) {
            if (filewyt.isDirectory()) {
                deleteDirWihtFile(filewyt);
            }
        }
    }

    /**
     * Deletes depth-first: plain files first, subdirectories by recursion, then the directory
     * itself. A null or missing argument, a plain file, or a listing that returns null leaves
     * everything in place, and failed deletes and any exception are ignored without notice.
     */
    public static void deleteDirWihtFile(File dir) {
        try {
            if (dir == null)
                return;
            if (!dir.exists()) //如果文件對象不存在，則直接返回。
                return;
            if (dir.isDirectory()) { // 如果是目錄，則先通過子目錄表。
                File file[] = dir.listFiles();
                if (file == null) {
                    return;
                }
                for (File f : file) {
                    if (f.isFile()) {
                        f.delete();
                        continue;
                    }
                    if (f.isDirectory()) {
                        // 遞歸目錄本身实现删除。
                        deleteDirWihtFile(f);
                    }
                }
                // This succeeds only once every child is gone, because File.delete refuses
                // non-empty directories.
                dir.delete();
            }
        } catch (Exception e) {

        }
    }
    //在 /wyt/data/ 与 /Android/data/ 下写入资源路径配置文件
    public static String Writefilepath_android(Context context,String sourcePath,String targetPath) {
        // Collects each Apaths.cfg path and every line written to it, for both config directories,
        // so most entries appear twice and are later turned into path.cfg. The return value is the
        // card path from the last pass plus a slash, e.g. "/storage/ABCD/AMDRO" becomes
        // "/storage/ABCD/AMDRO/".
        List<String> android_list = new ArrayList<>();
        // Start value, overwritten on each pass; it is returned unchanged only if every pass fails
        // before the card lookup.
        String sdcardpath = "/mnt/extsd";
        String filepath = Environment.getExternalStorageDirectory().getPath();
        // Both config copies get identical content.
        String[] writefilepath = new String[]{filepath + "/wyt/data/", filepath + "/Android/data/"};
        for (int j = 0; j < writefilepath.length; j++) {
            File file1 = new File(writefilepath[j]);
            if (!file1.exists())
                file1.mkdirs();
            File Awritepath_android = new File(writefilepath[j] + AndroidPathFile);
            android_list.add(writefilepath[j] + AndroidPathFile);
            if (Awritepath_android.exists())
                Awritepath_android.delete();
            try {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(Awritepath_android), "utf-8");
                outputStreamWriter.write(filepath + "/"+sourcePath+"/");
                android_list.add(filepath + "/" +sourcePath+"/" );
                outputStreamWriter.write("\r\n");
                // Prefer the non-primary volume found through StorageManager and fall back to the
                // first mount directory not in the ignore list.
                sdcardpath = getExternalTFCardPath(context);
                //未找到外置卡时按挂载目录拼接
                if (sdcardpath == null) {
                    // Example: primary storage "/storage/emulated/0" and GetMountDirs giving
                    // "ABCD" yield "/storage/ABCD/"; a null name concatenates as the text "null".
                    if (filepath.contains("storage"))
                        sdcardpath = "/storage/" + GetMountDirs() + "/";
                    else
                        sdcardpath = "/mnt/" + GetMountDirs() + "/";
                }
                // Collapses doubled separators, e.g. "/mnt//x/" becomes "/mnt/x/".
                if (sdcardpath.contains("//"))
                    sdcardpath = sdcardpath.replace("//", "/");
                    // These fixed device locations are written whatever card path was found, and
                    // each line ends with CRLF.
                    outputStreamWriter.write("/oem/media/wyt/");
                    android_list.add("/oem/media/wyt/");
                    outputStreamWriter.write("\r\n");
                    outputStreamWriter.write("/mnt/oem/wyt/");
                    android_list.add("/mnt/oem/wyt/");
                    outputStreamWriter.write("\r\n");
                    outputStreamWriter.write("/mnt/extsd1/wyt/");
                    android_list.add("/mnt/extsd1/wyt/");
                    outputStreamWriter.write("\r\n");
                    //下面四共通路径
                    String storge_path = SDCardUtils2.getExternalTFCardPath(context);
                    outputStreamWriter.write(storge_path + "/"+sourcePath+"/" );
                    android_list.add(storge_path  + "/"+sourcePath+"/");
                    outputStreamWriter.write("\r\n");
                    outputStreamWriter.write(filepath+"/"+targetPath+"/");
                    android_list.add(filepath + "/"+targetPath+"/");
                    outputStreamWriter.write("\r\n");
                    String path1 = SDCardUtils2.getExternalTFCardPath1(context);
                    outputStreamWriter.write(path1+ "/"+targetPath+"/");
                    android_list.add(path1 + "/"+targetPath+"/");
                    outputStreamWriter.write("\r\n");
                    String path2 = SDCardUtils2.getExternalTFCardPath2(context);
                    outputStreamWriter.write(path2+ "/"+targetPath+"/");
                    android_list.add(path2 + "/"+targetPath+"/");
                    outputStreamWriter.write("\r\n");

                    // The final line "01" has no trailing CRLF.
                    outputStreamWriter.write("01");
                    android_list.add("01");

                outputStreamWriter.flush();
                outputStreamWriter.close();
            } catch (Exception e) {
                // The exception is only printed, and the loop goes on to the next config
                // directory.
                e.printStackTrace();
            }
        }
        //过滤包含null的路径
        for(int k=0;k<android_list.size();k++){
            String str=android_list.get(k);
            if(str.contains("null")){
                android_list.remove(k);
                k--;
                if(k<=0){
                    k=-1;
                }
            }
        }
        Log.i("margin", "android_list:   " + android_list);
        // Key "5" matches none of the fixed cases in Writefilepath_flash, so path.cfg is built
        // from this list.
        Writefilepath_flash(android_list,"5");
        return sdcardpath + "/";
    }

    //媒体库扫描需要写入的路径
    public static void Writefilepath_flash(List<String> android_list,String key) {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        String[] writefilepath = new String[]{filepath + "/wyt/data/", filepath + "/Android/data/"};
        for (int j = 0; j < writefilepath.length; j++) {
            File Fwritepath_flash = new File(writefilepath[j] + FlashPathFile);
            try {
                if (Fwritepath_flash.exists())
                    Fwritepath_flash.delete();
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(Fwritepath_flash), "utf-8");
                if (key.equals("1")) {
                    outputStreamWriter.write("file:///mnt/media/wyt/flash/");
                    outputStreamWriter.write("\r\n");
                    outputStreamWriter.write("file:///mnt/sdcard/wyt/flash/");
                    outputStreamWriter.write("\r\n");
                }
                else if (key.equals("3")) {
                    outputStreamWriter.write("file:///mnt/user_data/wyt/flash/");
                    outputStreamWriter.write("\r\n");
                    outputStreamWriter.write("file:///mnt/sdcard/wyt/flash/");
                    outputStreamWriter.write("\r\n");
                }
                else if (key.equals("4")) {
                    outputStreamWriter.write("file:///data/wyt/flash/");
                    outputStreamWriter.write("\r\n");
                    outputStreamWriter.write("file:///data/wyt/flash/");
                    outputStreamWriter.write("\r\n");
                } else {
                    for (int i = 0; i < android_list.size(); i++) {
                        String s = android_list.get(i);
                        Log.e("margin", "write_path_cfg:   " + "file://" + s + "flash/");
                        outputStreamWriter.write("file://" + s + "flash/");
                        outputStreamWriter.write("\r\n");
                    }
                }
                outputStreamWriter.flush();
                outputStreamWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole file as UTF-8 and returns the text after its last "S", or all of it if there
     * is none; e.g. "ABS42" gives "42". A missing file or a read error gives an empty string. The
     * buffer is sized by available() and filled with one read call.
     */
    public static String ReadFile(String path) {
        String str = "";
        File urlFile = new File(path);
        try {
            if (urlFile.exists()) {
                FileInputStream is = new FileInputStream(path);
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                str = new String(buffer, "UTF-8");
                //只保留最后一个 "S" 之后的内容
                if (str.contains("S"))
                    str = str.substring(str.lastIndexOf("S") + 1);
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Replaces the file at path with str in UTF-8. /Android/data/com.android.etc is created first
     * whether or not path lies inside it, and if the parent of path does not exist the write
     * throws, which is only printed.
     */
    public static void WriteRegisterFile(String path, String str) {
        if (new File(path).exists())
            new File(path).delete();
        String fileEtc = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.android.etc";
        if (!new File(fileEtc).exists()) {
            new File(fileEtc).mkdirs();
        }
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(new File(path)), "utf-8");
            // Appending an empty string turns a null str into the text "null", so write does not
            // fail on it.
            str += "";
            outputStreamWriter.write(str);
            outputStreamWriter.flush();
            outputStreamWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //tf_sdcard 路径
    public static String GetMountDirs() {
        // Directory names rejected as card candidates; names containing "host" or "UsbDrive" are
        // rejected as well.
        String[] ignorelist = new String[]{"media_rw",
                "usbhost1",
                "legacy",
                "emulated",
                "uhost",
                "uhost1",
                "uhost2", "internal_sd", "asec", "cd-rom", "obb", "sdcard",
                "sdcard0", "secure", "shell", "usbotg",
                "usb_storage", "self"};
        boolean flag = false;
        String sdcard = null;
        File rootfile = null;
        File[] fileList = null;
        // Scans /storage when primary external storage lives there, otherwise /mnt, and returns
        // the bare name of the first qualifying directory in listFiles order, which is
        // unspecified. Returns null when nothing qualifies; an unreadable root makes the loop
        // throw, which is logged and also yields null.
        if (Environment.getExternalStorageDirectory().getAbsolutePath().contains("/storage")) {
            rootfile = new File("/storage");
        } else {
            rootfile = new File("/mnt");
        }
        try {
            fileList = rootfile.listFiles();
            for (File f : fileList) {
                // 判断，在无关文件不是目录的前提下并筛选指定USB设备
                if (f.isDirectory() & !f.getName().contains("UsbDrive"))
                {
                    for (String ss : ignorelist) {
                        if (f.getName().equals(ss) || f.getName().contains("host")) {
                            flag = true;
                            break;
                        }
                    }
                    // 未命中忽略列表即为外置卡目录
                    if (flag == false) {
                        sdcard = f.getName();// USB名称
                        break;
                    }
                    // 重置为默认值
                    if (flag == true) {
                        flag = false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("fileLog", "文件读取异常");
        }
        return sdcard;
    }

    /**
     * 通过反射读取存储卷信息,返回 StorageBean 列表(最多两个)
     */
    public static ArrayList<StorageBean> getStorageData(Context context) {

        // Reflection reaches StorageManager.getVolumeList and StorageVolume getters outside the
        // public API. At most the first two volumes are read. With zero volumes storageNum is
        // still 1, so Array.get throws and the catch-all returns null; any reflection failure also
        // returns null, so callers must check for null.
        int storageNum = 0;

        StorageManager storageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);

        try {

            Method getVolumeList = storageManager.getClass().getMethod(
                    "getVolumeList");


            Class storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");

            Method getPath = storageVolumeClazz.getMethod("getPath");

            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");

            Method getState = null;
            // getState is looked up only above KitKat; when it is absent each volume's state comes
            // from Environment instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {


                try {
                    getState = storageVolumeClazz.getMethod("getState");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }

            Object result = getVolumeList.invoke(storageManager);

            final int length = Array.getLength(result);

            storageNum = length;
            if (length < 2) {
                storageNum = 1;
            } else {
                storageNum = 2;
            }

            ArrayList<StorageBean> beanArrayList = new ArrayList<StorageBean>();

            for (int i = 0; i < storageNum; i++) {

                Object storageVolumeElement = Array.get(result, i);

                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removale = (Boolean) isRemovable.invoke(storageVolumeElement);

                String mState = null;

                if (null != getState) {
                    //可直接获取存储卷状态
                    mState = (String) getState.invoke(storageVolumeElement);
                } else {
                    //无 getState 时按系统版本获取状态
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Reaching this branch means the SDK is exactly KitKat or the getState
                        // lookup failed on a newer one.
                        mState = Environment.getStorageState(new File(path));
                    } else if (removale) {
                        mState = EnvironmentCompat.getStorageState(new File(path));
                    } else {
                        // Before KitKat, non-removable volumes are assumed to be mounted.
                        mState = Environment.MEDIA_MOUNTED;
                    }

                }

                StorageBean bean = new StorageBean();
                bean.setMounted(mState);
                bean.setPath(path);
                bean.setRemovable(removale);
                beanArrayList.add(bean);
            }
            return beanArrayList;

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过创建的 {@link StorageBean} 找到外置sd卡的路径
     */
    public static String getExternalTFCardPath(Context context) {

        // Returns the path of the volume that differs from primary external storage, with "/AMDRO"
        // appended, but only when exactly two volumes are reported; otherwise it returns null. If
        // both volumes differ from the primary path, the later one wins.
        ArrayList<StorageBean> beanList = getStorageData(context);
        int num;
        String path = null;
        // 没有外置sd卡
        if (null == beanList) {
        } else {
            num = beanList.size();
            if (num != 2) {
            } else {

                for (StorageBean bean : beanList) {
                    //判断是不是外置sd卡的路径
                    if (!bean.getPath().equals(Environment.
                            getExternalStorageDirectory().getAbsolutePath())) {
                        path = bean.getPath() + "/AMDRO";
                    }
                }
            }
        }
        return path;
    }


}
