package com.garlatia.hbhforworkers.utils.common;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 旧版设置页清理图片缓存用：文件夹大小、大小的显示文字、删除文件夹里的内容。
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 文件或文件夹（含子文件夹）的总字节数，不存在时为 0
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转成显示文字，如 "0B"、"12.50KB"、"1.25MB"、"2.00GB"
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 删除文件或文件夹（连同其中的全部文件和子文件夹）；UrlUtils.getFolderPath 下次取路径时会重建文件夹
     *
     * @return 全部删掉（或本来就不存在）时为 true
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
