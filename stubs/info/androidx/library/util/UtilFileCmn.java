// Stand-in for the maker's shared library (info.androidx.library.util), which no registry serves.
// A small working replacement written from the app's calls.
package info.androidx.library.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ファイルのコピー
 */
public class UtilFileCmn {

    /**
     * src を dst にコピーする（dstのフォルダがなければ作る）
     * 成功したらtrue
     */
    public static boolean copyFile(String src, String dst) {
        File parent = new File(dst).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            Log.e("error -- ", e.toString(), e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
