/*
 * Inspects and extracts zip files with java.util.zip. unzipCheckFile finds the folder that holds
 * the table file one level below the root. unzipFile writes every entry under a target folder.
 * Each method closes the zip however it ends.
 */
package info.androidx.photologf.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * zipの展開
 */
public class UtilZip {

    /**
     * テーブルファイル（"<フォルダ>/<tablefile>"）を含むかチェックする
     * 含むときは先頭フォルダ名、含まないときは""
     * name はアプリのフォルダ名（同じテーブルファイルを持つ別名のフォルダも受け付ける）
     */
    public static String unzipCheckFile(String zipPath, String name, String tablefile) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String entry = entries.nextElement().getName();
                // idx > 0 rejects root entries and names starting with '/'. The rest after the
                // first slash must equal tablefile exactly, so "albumlog/.albumlog" gives
                // "albumlog" but "a/b/.albumlog" does not match.
                int idx = entry.indexOf('/');
                if (idx > 0 && entry.substring(idx + 1).equals(tablefile)) {
                    return entry.substring(0, idx);
                }
            }
        } catch (IOException e) {
            // A missing or unreadable zip is logged and reported like one without the table file.
            Log.e("error -- ", e.toString(), e);
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

    /**
     * destDir の下にすべて展開する
     */
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created because a file entry may come before its folder
                // entry, or have none.
                file.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                try {
                    // The nested finally blocks close the output and then the input even when
                    // copying fails. An exception ends the whole extraction, and files written
                    // before it stay.
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 only at the end of the stream, so a 0-byte read just loops again.
        while ((count = in.read(buffer)) >= 0) {
            out.write(buffer, 0, count);
        }
    }
}
