/*
 * Deletes a file or a directory tree depth-first, emptying each folder before deleting it;
 * failures are ignored.
 */
package com.cmstopcloud.librarys.utils;

import java.io.File;

/**
 * 网页缓存等文件的清理
 */
public class WebViewTool {

    /** 删掉文件，或文件夹及其中的一切 */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
