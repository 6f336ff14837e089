// Stand-in for the maker's shared library (info.androidx.library.util), which no registry serves.
// A small working replacement written from the app's calls: it makes the backup zip and offers it to
// other apps; nothing goes over the network.
package info.androidx.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * バックアップzipの作成と送信
 */
public class UtilNetCmn {

    /**
     * zipdir にバックアップ（appname*.zip）がまだなければ作る（送信はしない）
     */
    public static void mustBackupCmn(Activity activity, String dbname, String zipdir, String appdir,
            String appname, String pkg) {
        File[] files = new File(zipdir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith(appname) && file.getName().endsWith(".zip")) {
                    return;
                }
            }
        }
        makeBackup(activity, dbname, zipdir, appdir, appname);
    }

    /**
     * バックアップzipを作り、ACTION_SENDで他のアプリに渡す
     */
    public static void netbackupCmn(Activity activity, String dbname, String zipdir, String appdir,
            String appname, String pkg) {
        File zip = makeBackup(activity, dbname, zipdir, appdir, appname);
        if (zip == null) {
            return;
        }
        // FileProviderで渡せるのは files/work の下のみ
        File filework = new File(activity.getFilesDir() + "/work");
        if (!filework.exists()) {
            filework.mkdirs();
        }
        File[] olds = filework.listFiles();
        if (olds != null) {
            for (File old : olds) {
                if (old.getName().endsWith(".zip")) {
                    old.delete();
                }
            }
        }
        File file = new File(filework, zip.getName());
        UtilFileCmn.copyFile(zip.getPath(), file.getPath());
        Uri uri = FileProvider.getUriForFile(activity, pkg + ".fileprovider", file);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, zip.getName());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("error -- ", e.toString(), e);
        }
    }

    /**
     * データベースとテーブルファイルを appdir に置き、appdir を
     * zipdir + appname + "_" + yyyyMMddHHmmss + ".zip" にする
     * 失敗したらnull
     */
    private static File makeBackup(Activity activity, String dbname, String zipdir, String appdir,
            String appname) {
        File dir = new File(appdir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // データベースのコピー
        File db = activity.getDatabasePath(dbname);
        if (db.exists()) {
            UtilFileCmn.copyFile(db.getPath(), new File(dir, dbname).getPath());
        }
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        File zip = new File(zipdir, appname + "_" + stamp + ".zip");
        try {
            // テーブルファイル（このアプリのバックアップの印）
            FileOutputStream table = new FileOutputStream(new File(dir, "." + appname));
            try {
                table.write((activity.getPackageName() + "\n").getBytes("UTF-8"));
            } finally {
                table.close();
            }
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            try {
                addEntry(out, dir, dir.getName() + "/");
            } finally {
                out.close();
            }
            return zip;
        } catch (IOException e) {
            Log.e("error -- ", e.toString(), e);
            zip.delete();
            return null;
        }
    }

    private static void addEntry(ZipOutputStream out, File dir, String prefix) throws IOException {
        out.putNextEntry(new ZipEntry(prefix));
        out.closeEntry();
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addEntry(out, file, prefix + file.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) >= 0) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        }
    }
}
