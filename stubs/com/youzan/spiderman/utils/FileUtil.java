// Stands in for the YouZan SDK's com.youzan.spiderman.utils.FileUtil: file operations on this machine.
package com.youzan.spiderman.utils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static boolean checkFileExists(String path) {
        return new File(path).exists();
    }

    public static File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + path);
        }
        return file;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean renameToFile(String from, String to) throws IOException {
        if (!new File(from).renameTo(new File(to))) {
            throw new IOException("cannot rename " + from + " to " + to);
        }
        return true;
    }
}
