// Stands in for the YouZan SDK's com.youzan.spiderman.utils.IOUtils: writes a string to a file as UTF-8.
package com.youzan.spiderman.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class IOUtils {

    public static void writeStringToFile(String path, String content) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            out.write((content == null ? "" : content).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
