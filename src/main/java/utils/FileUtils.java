/*
 * Wraps a path in a File without touching the disk.
 */
package utils;

import java.io.File;

public class FileUtils {

    public static File toFile(String path) {
        return new File(path);
    }
}
