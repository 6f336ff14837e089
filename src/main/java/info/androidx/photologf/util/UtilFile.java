/*
 * Wraps java.io.File to delete or check one path, and deletes a whole folder tree by recursion.
 */
package info.androidx.photologf.util;

import java.io.File;

/**
 * ファイル操作
 */
public class UtilFile {

    /**
     * ファイル削除
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * ファイルの存在チェック
     */
    public static boolean existsFile(String path) {
        return new File(path).exists();
    }

    /**
     * フォルダを中身ごと削除する
     */
    public static boolean deleteDirectory(String path) {
        return deleteAll(new File(path));
    }

    private static boolean deleteAll(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion;
        // the children's results are ignored, and only the top delete decides the return value.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }
}
