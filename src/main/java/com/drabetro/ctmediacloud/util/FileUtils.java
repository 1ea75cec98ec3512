package com.drabetro.ctmediacloud.util;

import java.io.File;

public class FileUtils {

    /** Moves a file to a new path, replacing what is there; true when it moved. */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        if (target.exists() && !target.delete()) {
            return false;
        }
        return new File(from).renameTo(target);
    }
}
