package com.garlatia.hbhforworkers.basemodule.utils;

import java.io.File;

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
        if (CheckUtil.isEmpty(path)) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        return file.isFile() && file.delete();
    }
}
