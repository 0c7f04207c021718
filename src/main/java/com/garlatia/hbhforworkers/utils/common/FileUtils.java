/*
 * Static helpers for cache folders: size and size text forward to basemodule's FileUtils, and
 * deleteDir removes a tree depth first.
 */
package com.garlatia.hbhforworkers.utils.common;

import java.io.File;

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
        return com.garlatia.hbhforworkers.basemodule.utils.FileUtils.getFileSize(file);
    }

    /**
     * 字节数转成显示文字，如 "0B"、"12.50KB"、"1.25MB"、"2.00GB"
     */
    public static String FormetFileSize(long size) {
        return com.garlatia.hbhforworkers.basemodule.utils.FileUtils.formatFileSize(size);
    }

    /**
     * 删除文件或文件夹（连同其中的全部文件和子文件夹）；UrlUtils.getFolderPath 下次取路径时会重建文件夹
     *
     * @return 全部删掉（或本来就不存在）时为 true
     */
    public static boolean deleteDir(File dir) {
        // A null or missing entry counts as already deleted.
        if (dir == null || !dir.exists()) {
            return true;
        }
        // listFiles gives null for a plain file or an unreadable folder, so the loop is skipped
        // and the delete below acts on the entry itself.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Stops at the first child that cannot be removed, leaving the remaining entries
                // and the folder in place.
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        // A folder can be deleted only once it is empty, which is why its children go first.
        return dir.delete();
    }
}
