/*
 * Backs MediaStore calls in the tests with a list of rows and real files in a temporary directory.
 * The rows and the directory are static, so the provider Robolectric creates and the test code
 * calling add, read and count share the same state, and reset must run before any add. An id is
 * the row's list position plus one, so the first file gets id 1. insert makes an empty file, and
 * openFile returns a descriptor on that real file, so whatever the app writes through it can be
 * read back with read. delete and update change nothing and return 0.
 */
package com.zaltabex.wordlib;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore for the tests: files under content://media/external/file/<id>, kept in a
 * temp folder, found by id or by (relative path, display name) as FileQUtils asks.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * The base URI for every id this store returns.
     */
    static final Uri FILES = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
    private static final List<String[]> rows = new ArrayList<>(); // relative path, name, file
    private static File dir;

    /**
     * Each call starts a new empty temporary directory and forgets the old rows.
     */
    static void reset() throws IOException {
        rows.clear();
        dir = Files.createTempDirectory("media").toFile();
    }

    static Uri add(String relativePath, String name, byte[] data) throws IOException {
        // The row index in the file name keeps two files with the same display name apart.
        File file = new File(dir, rows.size() + "_" + name);
        Files.write(file.toPath(), data);
        // Relative paths are stored with a trailing slash, so a query for
        // "Documents/MyWordFolder/" matches a row added as "Documents/MyWordFolder".
        rows.add(new String[]{relativePath.endsWith("/") ? relativePath : relativePath + "/", name, file.getPath()});
        // The size after adding is the new row's 1-based id, for example 1 for the first row.
        return ContentUris.withAppendedId(FILES, rows.size());
    }

    static byte[] read(Uri uri) throws IOException {
        return Files.readAllBytes(file(uri).toPath());
    }

    static File file(Uri uri) {
        // The id is 1-based, so 1 is subtracted to index the list.
        return new File(rows.get((int) ContentUris.parseId(uri) - 1)[2]);
    }

    static int count() {
        return rows.size();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            // Records the path and name the app asked for, with an empty file to be filled later
            // through openFile.
            return add(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH), values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME), new byte[0]);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < rows.size(); i++) {
            String[] row = rows.get(i);
            // With selection args, a row matches on relative path (args[0]) and display name
            // (args[1]). Without them, a row matches on the id in the URI.
            boolean match = args != null ? row[0].equals(args[0]) && row[1].equals(args[1]) : ContentUris.parseId(uri) == i + 1;
            if (!match) continue;
            Object[] values = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // _ID gives the 1-based id as a long and DISPLAY_NAME gives the name. Any other
                // requested column gets the file's path.
                values[c] = projection[c].equals(MediaStore.MediaColumns._ID) ? (Object) (long) (i + 1)
                        : projection[c].equals(MediaStore.MediaColumns.DISPLAY_NAME) ? row[1] : row[2];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens the row's real file in the mode requested, so the app's reads and writes go
        // straight to that file.
        return ParcelFileDescriptor.open(new File(rows.get((int) ContentUris.parseId(uri) - 1)[2]), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
