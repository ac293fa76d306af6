/*
 * Lists files under a directory whose names end with given suffixes. When CheckPath gives at least
 * two prefixes, the directory is scanned recursively both as given and with the first prefix
 * swapped for the second. Files from the swapped tree are kept only when their names are not
 * already found in the given tree. Otherwise only the directory's own files are listed, matched
 * case-insensitively. The recursive scan appends into the static filepaths list, so that list must
 * be created, then cleared, between scans.
 */
package com.velrevex.lib_wyt_check.tools;

import com.velrevex.zxp.utils.CheckPath;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TF_SDcard {
    /**
     * Shared accumulator for GetAllFiles, created and cleared by getResourceFiles.
     */
    private static List<String> filepaths;
    /**
     * 获取U盘或者是SD卡目录下的资源文件路径
     */
    public static List<String> getResourceFiles(final String dirPath, final String[] filter) {
        final ArrayList<String> filepath = CheckPath.GetInstance().ReadFilePath();
        List<String> TFfilepaths = new ArrayList<>();
        List<String> Nandfilepaths = new ArrayList<>();
        List<String> notadjustpath = null;

        if (filepath.size() >= 2) {
            // Example: prefixes "/mnt/extsd" and "/mnt/sdcard" map "/mnt/extsd/wyt/video" to
            // "/mnt/sdcard/wyt/video"; replace swaps every occurrence, not just a leading one.
            String path = dirPath.replace(filepath.get(0), filepath.get(1));
            filepaths = new ArrayList<>();
            GetAllFiles(path, filter);
            Nandfilepaths.addAll(filepaths);
            filepaths.clear();
            GetAllFiles(dirPath, filter);
            TFfilepaths.addAll(filepaths);
            notadjustpath = DeleteDumpFiles(TFfilepaths, Nandfilepaths);
        } else {
            notadjustpath = GetFilepaths(dirPath, filter);
        }
        return notadjustpath;
    }

    /*
    循环遍历目录下面的所有文件
     */
    private static void GetAllFiles(String dirPath, String[] filetype) {
        File f = new File(dirPath);
        if (!f.exists()) { //判断路径是否存在
            return;
        }
        File[] files = f.listFiles();
        if (files == null) {//判断权限
            return;
        }
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                File _file = files[i];
                if (_file.isFile()) { //查询文件夹中的文件
                    for (int j = 0; j < filetype.length; j++) { //判断文件类型
                        // The match is case-sensitive and checked for each suffix, so a file
                        // ending in two listed suffixes, such as ".mp4" and "4", is added twice.
                        if (_file.getName().endsWith(filetype[j])) { //获取文件路径
                            filepaths.add(_file.getAbsolutePath());
                        }
                    }
                }
                // Recursion skips paths containing "/." (hidden entries) and directories whose
                // name contains "pic" or "img".
                if (_file.isDirectory() && (_file.getPath().indexOf("/.") == -1) && !_file.getName().contains("pic")
                        && !_file.getName().contains("img")) {//查询文件夹
                    GetAllFiles(_file.getPath(), filetype);
                }
            }
        }
    }

    /*
        对比外卡tf卡与内置nand相同文件名，合并时排除nand内重名文件
     */
    private static List<String> DeleteDumpFiles(List<String> TFfilepaths, List<String> Nandfilepaths) {
        HashMap<String, String> dumpfiles = new HashMap<>();
        List<String> TFpaths = new ArrayList<>();
        for (String filepath : TFfilepaths) {
            // The key is the name with its leading slash, e.g. "/a.mp4"; the value only has to be
            // non-null for the lookup below.
            dumpfiles.put(filepath.substring(filepath.lastIndexOf("/")), filepath.substring(filepath.lastIndexOf("/")));
            TFpaths.add(filepath);
        }
        for (String filepath : Nandfilepaths) {
            // A swapped-tree file is kept only when no given-tree file has its name, so "a.mp4"
            // present in both keeps only the given-tree copy; duplicates within the given tree are
            // all kept.
            if (dumpfiles.get(filepath.substring(filepath.lastIndexOf("/"))) == null) {
                TFpaths.add(filepath);
            }
        }
        return TFpaths;
    }

    /**
     * @param dirPath    文件夹路径
     * @param extensions 文件名后缀(.avi...), 不区分大小写
     */
    private static List<String> GetFilepaths(String dirPath, String... extensions) {
        // Lists only the direct files of dirPath; a missing directory gives an empty list.
        List<String> filepaths = new ArrayList<>();
        List<File> files = null;
        File file = new File(dirPath);
        String filepath = "";
        if (file.exists()) {
            files = getFilesByNameExtensions(file, extensions);
        }
        if (files != null) {
            for (File _file : files) {
                filepath = _file.getAbsolutePath();
                filepaths.add(filepath);
            }
        }
        return filepaths;
    }

    /**
     * 过滤文件后缀
     *
     * @param extensions 文件名后缀(.avi...), 不区分大小写
     */
    public static List<File> getFilesByNameExtensions(File file, final String... extensions) {
        // Directories are always rejected, and with no extensions nothing is accepted.
        File[] found = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                File file = new File(dir, filename);
                boolean flag = false;

                for (String extension : extensions) {
                    if (file.isDirectory()) {
                        break;
                    }
                    if (filename.toLowerCase().endsWith(extension.toLowerCase())) {
                        flag = true;
                        break;
                    }
                }
                return flag;
            }
        });
        // listFiles returns null for a missing or unreadable directory, in which case an empty
        // list is returned; Arrays.asList gives a fixed-size list, so callers cannot add to or
        // remove from it.
        return found == null ? new ArrayList<File>() : Arrays.asList(found);
    }
}
