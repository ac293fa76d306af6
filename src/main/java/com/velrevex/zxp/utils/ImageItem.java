/*
 * Holds an image's size and its old and new attribute strings.
 */
package com.velrevex.zxp.utils;

/**
 * 图片实体类
 */
public class ImageItem {
    public int width;
    public int height;
    public String newImageAttribute;
    public String oldImageAttribute;
}
