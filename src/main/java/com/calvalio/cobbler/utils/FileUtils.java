package com.calvalio.cobbler.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Makes an empty file name in dir, creating dir when missing. A file already there is replaced,
     * so a fresh download never keeps bytes of an older one.
     */
    public static boolean createFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, name);
        if (file.exists() && !file.delete()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            PatchLog.printStackTrace(e);
            return false;
        }
    }
}
