package com.selvatro.scat_android.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Documents in the attachment folder and the scratch folder (see ImageHelper).
 */
public class FileHelper {

    /**
     * Writes downloaded bytes as name into the attachment folder (callers pass toScratch false).
     */
    public static void handleDownloadDocuments(Context context, Object bytes, String name, boolean toScratch) {
        try {
            copy(new ByteArrayInputStream((byte[]) bytes), new File(ImageHelper.getAttachmentPath(context), name));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies fromFolder/name as newName into the attachment folder (toScratch false) or into the
     * scratch folder (toScratch true).
     */
    public static void copyFile(Context context, String fromFolder, String name, String newName, boolean toScratch) throws IOException {
        String toFolder = toScratch ? ImageHelper.getDownloadAttachmentPath(context) : ImageHelper.getAttachmentPath(context);
        copy(new FileInputStream(new File(fromFolder, name)), new File(toFolder, newName));
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFilesAndDirectory(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFilesAndDirectory(child);
                }
            }
        }
        file.delete();
    }

    /**
     * The file system path of a picked document. A content uri is first copied into the cache
     * folder under its display name.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        name = new File(name).getName();

        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            if (is == null) {
                return null;
            }
            File file = new File(context.getCacheDir(), name);
            copy(is, file);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream is, File to) throws IOException {
        OutputStream os = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } finally {
            is.close();
            os.close();
        }
    }
}
