/*
 * Serves a fixed set of picture rows to Robolectric in place of the platform media provider, so
 * album-selection screens read known files. register writes the picture files and records one row
 * per file on its first call, then installs the provider under the media authority on every call.
 * query answers from those rows, and path and uri give the file and content URI of a row by its
 * position. The row list is static, so every test in one JVM shares it, and register must run
 * before path or uri, which index the list directly.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The run's media store: four 800 x 600 JPEGs, two in Camera and two in Download, written once;
 * its rows list them newest first, as path(i) does.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Each row holds _id, bucket_id, bucket_display_name, _data and date_added, in that order,
     * matching the column list in query.
     */
    private static final List<Object[]> rows = new ArrayList<>();

    public static void register() throws IOException {
        // Only the first call writes files, so later calls reuse the same temp directory and ids.
        if (rows.isEmpty()) {
            File root = Files.createTempDirectory("media").toFile();
            String[][] pictures = {{"Download", "a.jpg"}, {"Download", "b.jpg"}, {"Camera", "c.jpg"}, {"Camera", "d.jpg"}};
            for (String[] p : pictures) {
                File f = new File(new File(root, p[0]), p[1]);
                f.getParentFile().mkdirs();
                ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", f);
                // Inserting at the front reverses the order: a.jpg gets id 1 and date_added 0, and
                // d.jpg gets id 4 and date 3 and ends at index 0. bucket_id is the folder name's
                // hash, so both pictures of one folder share it.
                rows.add(0, new Object[]{rows.size() + 1, p[0].hashCode(), p[0], f.getPath(), rows.size()});
            }
        }
        // This runs on every call, even when the rows already exist; media is the authority of
        // MediaStore content URIs, so their queries land in query below.
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    /** The file of the newest-but-i picture. */
    public static String path(int i) {
        return (String) rows.get(i)[3];
    }

    public static Uri uri(int i) {
        // Row i's id goes on the end of the images URI, for example uri(0) ends in 4.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (Integer) rows.get(i)[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> columns = java.util.Arrays.asList("_id", "bucket_id", "bucket_display_name", "_data", "date_added");
        // A URI whose last segment is all digits, such as uri(0), selects that one row; any other
        // URI lists every row.
        long id = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            if (id != -1 && id != ((Integer) row[0])) continue;
            Object[] values = new Object[projection.length];
            // Every projection name must be one of the five columns; an unknown name gives index
            // -1, and the array access then throws.
            for (int i = 0; i < projection.length; i++) values[i] = row[columns.indexOf(projection[i])];
            cursor.addRow(values);
        }
        // selection and sortOrder are not applied, so rows always come back in stored order,
        // newest first.
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
