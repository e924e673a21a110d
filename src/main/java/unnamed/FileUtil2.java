/*
 * Deletes files or whole folder trees depth first, and writes a byte array to a path after
 * creating its parent folders.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers: deleting a file or a folder with all it holds, writing bytes to a path.
 */
public class FileUtil2 {

    public static void deleteFile(File file) {
        // listFiles gives null for a plain file, so the recursion ends there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // Children are removed first because a folder can only be deleted once it is empty; the
        // boolean result is not checked.
        file.delete();
    }

    /** Writes the bytes to the path, making its folder; false when that fails. */
    public static boolean writeFile(byte[] data, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
