package com.selvatro.scat_android.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.selvatro.scat_android.BuildConfig;
import com.selvatro.scat_android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The attachment folder ({@code <filesDir>/<attachment_path>}), the scratch folder a document is
 * copied to for a viewer ({@code <cacheDir>/<attachment_path>}), camera files, and content uris
 * from the FileProvider declared in the manifest.
 */
public class ImageHelper {

    public static final String FILE_PROVIDER_AUTHORITY = BuildConfig.APPLICATION_ID + ".provider";

    /**
     * The attachment folder, created if missing. No trailing separator.
     */
    public static String getAttachmentPath(Context context) {
        return folder(context.getFilesDir(), context);
    }

    /**
     * The scratch folder for files being viewed, created if missing. No trailing separator.
     */
    public static String getDownloadAttachmentPath(Context context) {
        return folder(context.getCacheDir(), context);
    }

    private static String folder(File parent, Context context) {
        File folder = new File(parent, context.getString(R.string.attachment_path));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        return folder.getPath();
    }

    /**
     * A content uri for the file that another app (a viewer) may read.
     */
    public static Uri getFileDirectoryDirectory(Context context, File file) {
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
    }

    /**
     * A file uri for a new camera picture. Callers read the picture back through getPath() of
     * the uri, so it is a file uri, not a content uri.
     */
    public static Uri getImageMainDirectory(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        File file = new File(folder, String.format("IMG_%s.jpg", System.currentTimeMillis()));
        return Uri.fromFile(file);
    }

    /**
     * True when the result comes from the camera: camera apps given EXTRA_OUTPUT return no intent
     * or one without data, or one with the capture action.
     */
    public static boolean isCamera(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return true;
        }
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
    }

    /**
     * Renames a file of the attachment folder.
     */
    public static boolean renameFile(Context context, String oldName, String newName) {
        String folder = getAttachmentPath(context);
        return new File(folder, oldName).renameTo(new File(folder, newName));
    }

    /**
     * Saves an image as PNG in the attachment folder.
     * isFromPath false: object is a Bitmap, saved under name.
     * isFromPath true: name is the path of an image file, saved as "<object>.png".
     */
    public static void handleDownloadImage(Context context, Object object, String name, boolean isFromPath) {
        Bitmap bitmap;
        String fileName;
        if (isFromPath) {
            bitmap = BitmapFactory.decodeFile(name);
            fileName = String.format("%s.%s", object, "png");
        } else {
            bitmap = (Bitmap) object;
            fileName = name;
        }
        if (bitmap == null) {
            return;
        }

        File file = new File(getAttachmentPath(context), fileName);
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
