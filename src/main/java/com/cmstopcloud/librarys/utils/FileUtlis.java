/*
 * Deletes a single regular file by path; directories and missing paths return false and are left
 * untouched.
 */
package com.cmstopcloud.librarys.utils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtlis {

    /** 删除路径上的文件；没有时什么也不做 */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
