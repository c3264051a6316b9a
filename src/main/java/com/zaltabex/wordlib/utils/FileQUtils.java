/*
 * Handles files behind scoped-storage Uris. It copies a Uri's bytes into a private folder under
 * the display name and resolves a Uri to a file path, falling back to that copy. It can also look
 * up a file in MediaStore by relative folder and name, and add a new entry under Documents.
 * getRealFilePath calls moveFileToPrivate with DocxUtils' copy path, and checkQFileIsExists is
 * getUriFromPath with the folder and name joined. Copy failures are logged and give null instead
 * of throwing, but the MediaStore lookup lets a query exception reach the caller.
 */
package com.zaltabex.wordlib.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Android 10 分区存储下的文件操作：拷贝到私有目录、查 MediaStore、插入 MediaStore
 */
public class FileQUtils {

    //按文件的显示名拷贝到 dir 下，返回拷贝后的路径；失败返回 null
    public static String moveFileToPrivate(Context context, Uri uri, String dir) {
        // Used as the name when the resolver has no display name or the query fails.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is DISPLAY_NAME, the only one requested.
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtils.e("获取文件名失败：" + e);
        }
        // An existing file of the same name in dir is overwritten by the copy.
        File file = new File(dir, name);
        // If the resolver returns a null stream, the read below throws, the catch handles it and
        // null is returned.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            LogUtils.e("文件拷贝失败：" + e);
            return null;
        }
        return file.getAbsolutePath();
    }

    //Uri 对应的文件路径；拿不到路径时拷贝一份到拷贝目录
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The DATA column can be null or absent for a content Uri; then the code falls through
            // to copying.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtils.e("获取文件路径失败：" + e);
        }
        // Last resort, so the result may be a path to a copy rather than the original file, or
        // null if the copy failed.
        return moveFileToPrivate(context, uri, DocxUtils.getInstance().getBaseCopyPath());
    }

    //relativePath 目录下是否已有名为 name 的文件
    public static boolean checkQFileIsExists(Context context, String relativePath, String name) {
        // Joins folder and name into the single relative path that getUriFromPath splits again.
        return getUriFromPath(context, relativePath + File.separator + name) != null;
    }

    //按相对路径（含文件名，如 Documents/MyWordFolder/a.docx）查 MediaStore 里的文件，没有返回 null
    public static Uri getUriFromPath(Context context, String relativePath) {
        // Splits on the last separator: "Documents/MyWordFolder/a.docx" gives dir
        // "Documents/MyWordFolder/" and name "a.docx"; with no separator, index is -1, so dir is
        // "" and name is the whole string.
        int index = relativePath.lastIndexOf(File.separator);
        String dir = relativePath.substring(0, index + 1);
        String name = relativePath.substring(index + 1);
        Uri filesUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        // Matches both the relative folder, kept with its trailing separator, and the display
        // name; only _ID is read.
        try (Cursor cursor = context.getContentResolver().query(filesUri, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.RELATIVE_PATH + "=? AND " + MediaStore.MediaColumns.DISPLAY_NAME + "=?",
                new String[]{dir, name}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The first match's id is added to the Files collection Uri to give a Uri for that
                // file.
                return ContentUris.withAppendedId(filesUri, cursor.getLong(0));
            }
        }
        return null;
    }

    //在 Documents/folder 下新建文件，返回它的 Uri
    public static Uri insertFileIntoMediaStore(Context context, String fileName, String type, String folder) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        // type is an extension without the dot, such as "docx"; an unknown extension gives a null
        // MIME type.
        values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(type));
        // The entry is placed in the shared Documents directory inside the given folder, for
        // example Documents/MyWordFolder.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + File.separator + folder);
        // Returns the new row's Uri, or null if the resolver did not insert it; the caller then
        // writes the content through that Uri.
        return context.getContentResolver().insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
    }
}
