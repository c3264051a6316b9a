/*
 * Copies one file's bytes to another in 8 KB chunks, and deletes a path only when it names a
 * regular file.
 */
package com.bin.david.smarttable.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static void copy(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // On an I/O error the trace is printed and the method returns normally, so dst may
            // hold only part of the data.
            e.printStackTrace();
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A directory or a missing path gives false without any delete attempt.
        return file.isFile() && file.delete();
    }
}
