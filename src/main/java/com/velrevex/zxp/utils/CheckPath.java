/*
 * Collects path lines from up to two "Apaths.cfg" files, one under the external storage
 * "Android/data" folder and one under its "wyt/data" folder. GetInstance lazily creates one shared
 * instance. ReadFilePath reads the first file and then the second, appending lines from both into
 * one list, so the result is empty when neither file exists.
 */
package com.velrevex.zxp.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class CheckPath {
    public static final String SdcardDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
    // android10 自定义目录
    public static final String SdcardDataPath_android10 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wyt/data/";
    public static final String AndroidPathFile = "Apaths.cfg";
    private static CheckPath checkPath = null;

    private CheckPath() {
    }

    /**
     * Synchronized so that concurrent first calls all receive the same single instance.
     */
    public static synchronized CheckPath GetInstance() {
        if (checkPath == null)
            checkPath = new CheckPath();
        return checkPath;
    }

    public ArrayList<String> ReadFilePath() {
        ArrayList<String> ReadStr = new ArrayList<String>();
        File pathFile = new File(SdcardDataPath + AndroidPathFile);
        // android10 to save user save data
        File pathFile_android10 = new File(SdcardDataPath_android10 + AndroidPathFile);

        if (pathFile.exists()) {
            try {
                FileReader fileReader = new FileReader(SdcardDataPath + AndroidPathFile);
                BufferedReader bReader = new BufferedReader(fileReader);
                String line = "";
                while ((line = bReader.readLine()) != null) {
                    if (line.contains("file:///")) {
                        // 用/取代file:///
                        line = line.replace("file:///", "/");
                    }
                    ReadStr.add(line);
                    // The empty line is added before stopping, so a list cut short this way ends
                    // with "" and any later lines of this file are skipped.
                    if (line.isEmpty()) {
                        break;
                    }
                }
                bReader.close();// 关闭读取流
            } catch (Exception e) {
                // On a read error the lines already added stay in the list, and reading moves on
                // to the second file.
                e.printStackTrace();
            }
        }

        // android10 to read user data
        if (pathFile_android10.exists()) {
            try {
                FileReader fileReader = new FileReader(SdcardDataPath_android10 + AndroidPathFile);
                BufferedReader bReader = new BufferedReader(fileReader);
                String line = "";
                while ((line = bReader.readLine()) != null) {
                    if (line.contains("file:///")) {
                        // 用/取代file:///
                        line = line.replace("file:///", "/");
                    }
                    ReadStr.add(line);
                    if (line.isEmpty()) {
                        break;
                    }
                }
                bReader.close();// 关闭读取流
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ReadStr;
    }

}
