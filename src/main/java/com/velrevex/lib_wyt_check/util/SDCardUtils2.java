/*
 * Returns the path of the first, second or third mounted removable storage volume, or null when
 * there are fewer. The three public methods differ only in the index they pass to
 * getRemovablePath, which rebuilds the volume list from StorageManager on every call.
 */
package com.velrevex.lib_wyt_check.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 外置存储卡路径, 没有时为 null
 */
public class SDCardUtils2 {

    public static String getExternalTFCardPath(Context context) {
        return getRemovablePath(context, 0);
    }

    public static String getExternalTFCardPath1(Context context) {
        return getRemovablePath(context, 1);
    }

    public static String getExternalTFCardPath2(Context context) {
        return getRemovablePath(context, 2);
    }

    /**
     * Keeps only volumes that are removable, report MEDIA_MOUNTED and have a directory, in the
     * order getStorageVolumes returns them. For example, with one card mounted, index 0 gives its
     * path and indexes 1 and 2 give null.
     */
    private static String getRemovablePath(Context context, int index) {
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<String> paths = new ArrayList<>();
        if (manager != null) {
            for (StorageVolume volume : manager.getStorageVolumes()) {
                File dir = volume.getDirectory();
                if (volume.isRemovable() && dir != null && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                    paths.add(dir.getPath());
                }
            }
        }
        // A null manager leaves the list empty, so every index yields null.
        return index < paths.size() ? paths.get(index) : null;
    }
}
