package com.velrevex.lib_wyt_check.tools;

/**
 * 存储卷信息
 */
public class StorageBean {
    private String path;
    private String mounted;
    private boolean removable;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMounted(String mounted) {
        this.mounted = mounted;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }
}
