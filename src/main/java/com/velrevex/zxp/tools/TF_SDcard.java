/*
 * Collects the absolute paths of files whose names end with the given extensions. When CheckPath
 * supplies at least two paths, it scans two trees recursively into the static filepaths list. The
 * first is a mirror tree, where the first stored prefix is replaced by the second; the second is
 * the given local tree. Mirror files whose name matches a local one are dropped. Otherwise only
 * the folder's direct files are listed, matched case-insensitively.
 */
package com.velrevex.zxp.tools;

import com.velrevex.zxp.utils.CheckPath;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TF_SDcard {
    private static List<String> filepaths;
    /*
     * 获取文件
     * @param path 文件夹路径
     * @param filetypes 文件格式,确定要哪些种类的文件
     */
    public static List<String> getResourceFiles(String path, String[] filetypes) {
        List<String> paths_all =new ArrayList<String>();
        List<String> files_ALL =new ArrayList<String>();

        CheckPath CP = CheckPath.GetInstance();
        ArrayList<String> paths =	CP.ReadFilePath();
        if(paths.size() >= 2){
            // With stored paths "/a" and "/b", the path "/a/x" becomes "/b/x". replace swaps every
            // occurrence, not just the prefix.
            String path_tf = path.replace(paths.get(0),paths.get(1));

            filepaths = new ArrayList<String>();
            // The mirror is scanned first and its results copied out. Then filepaths is cleared
            // and reused for the local scan, so each list gets only its own files.
            GetAllFiles(path_tf,filetypes);
            files_ALL.addAll(filepaths);
            filepaths.clear();
            GetAllFiles(path,filetypes);
            paths_all.addAll(filepaths);


            // Local files are passed first, so they take priority over mirror files with the same
            // name.
            paths_all = DeleteDumpFiles(paths_all,files_ALL);
        }else{
            paths_all = GetFilepaths(path,filetypes);
        }
        return paths_all;
    }

    /**
     * 遍历文件夹中的所有文件
     * @param dirPath 文件夹的绝对路径
     * @param filetypes 文件格式,确定要哪些种类的文件
     */
    private static void GetAllFiles(String dirPath, String[] filetypes) {
        File f = new File(dirPath);
        File[] files=f.listFiles();
        if(files==null||files.length<1)
        {
            return;
        }
        for(int i=0;i<files.length;i++){
            File file=files[i];
            if(file.isFile())
            {
                for (String filetype:filetypes) {
                    // This suffix test is case-sensitive. A name that matches several extensions
                    // is added once per match.
                    if(file.getName().endsWith(filetype))
                        filepaths.add(file.getAbsolutePath());//把符合所选文件类型的文件的绝对路径添加到列表中
                }
            }
            // Skips any directory whose path has a component starting with ".", and any whose name
            // contains "pic" or "img", such as "topics".
            if(file.isDirectory() && (file.getPath().indexOf("/.")==-1) && (!file.getName().contains("pic")) && (!file.getName().contains("img")))//跳过隐藏目录以及图片目录
            {    //递归
                GetAllFiles(file.getPath(), filetypes);
            }
        }
    }

    /*
     * 去除重复的文件
     */
    private static List<String> DeleteDumpFiles(List<String> paths_all,List<String> files_ALL)
    {
        Map<String, String> mapPathName = new HashMap<String, String>();//记录已有的文件名,用于去重
        List<String> rt =new ArrayList<String>();
        for (String str : paths_all)   //去重复,优先保存本地的文件
        {
            // The key is the name with its leading slash, e.g. "/song.mp3". All local files are
            // kept, even if two share a name.
            mapPathName.put(str.substring(str.lastIndexOf("/")), str.substring(str.lastIndexOf("/")));

            rt.add(str);
        }

        for (String str : files_ALL)
        {
            // A mirror file is kept only if no local file has its name. For example, local
            // ".../a/song.mp3" hides mirror ".../b/song.mp3", while duplicates within the mirror
            // are all kept.
            if (mapPathName.get(str.substring(str.lastIndexOf("/"))) == null){
                rt.add(str);
            }
        }
        return rt;
    }

    /* 获取文件
     * @param path 文件夹路径
     * @param filetypes 文件格式
     */
    private static List<String> GetFilepaths(String path, String... filetypes) {
        List<String> ls=new ArrayList<String>();
        List<File> files=null;
        File f = new File(path);
        // A missing folder gives an empty list.
        if(f.exists())
            files = getFilesByNameExtensions(f,filetypes);
        if(files!=null){
            for(File file:files){
                ls.add(file.getAbsolutePath());
            }
        }
        return ls;
    }

    /**
     * 获取符合文件格式的文件
     * @param file 文件
     * @param filetypes 文件格式
     */
    public static List<File> getFilesByNameExtensions(File file, final String... filetypes) {
        File[] found = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                File f = new File(dir,filename);
                for (String filetype:filetypes) {
                    if(f.isDirectory())
                    {
                        return false;
                    }
                    // The match ignores case, so "SONG.MP3" matches "mp3".
                    if (filename.toLowerCase().endsWith(filetype.toLowerCase()))
                        return true;
                }
                return false;
            }
        });
        // listFiles returns null when the file is not a directory or cannot be read; an empty list
        // is returned instead. The list from Arrays.asList has a fixed size.
        return found == null ? new ArrayList<File>() : Arrays.asList(found);
    }



}
