/*
 * Static file helpers: delete one file, sum the bytes of a file or a whole directory tree, and
 * turn a byte count into display text; GlideUtil chains the last two to report its cache size.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 描 述:<文件工具类>
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 删除单个文件
     *
     * @return 文件已不存在（删掉了或本来就没有）时返回true
     */
    public static boolean deleteFile(String path) {
        // A null or empty path counts as already gone, so the caller sees success.
        if (CheckUtil.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        // An existing directory is not deleted and gives false.
        return file.isFile() && file.delete();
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
                // Recurses into each child, so nested folders are summed; an unreadable folder
                // (listFiles null) adds 0.
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转成显示文字，如 "0B"、"12.50KB"、"1.25MB"、"2.00GB"
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // Whole bytes without decimals, e.g. 0 → "0B"; negative sizes also land here.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // 1536 → 1536 / 1024.0 = 1.5 → "1.50KB"; the "#0.00" pattern always shows two
            // decimals.
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        // From 1 GiB up, e.g. 2147483648 → "2.00GB".
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
