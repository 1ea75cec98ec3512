package com.drabetro.ctmediacloud.util;

import java.io.File;

public class FileUtils {

    /** Moves the file at from to to (replacing it); false when it could not. */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        target.delete();
        return new File(from).renameTo(target);
    }
}
