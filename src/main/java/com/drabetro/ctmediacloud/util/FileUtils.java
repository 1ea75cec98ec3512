package com.drabetro.ctmediacloud.util;

import java.io.File;

public class FileUtils {

    /** Moves the file at from to to (the rename replaces it); false when it could not, and then to stays as it was. */
    public static boolean rename(String from, String to) {
        File target = new File(to);
        // File.renameTo reports failure only through its boolean result and does not throw
        // IOException.
        return new File(from).renameTo(target);
    }
}
