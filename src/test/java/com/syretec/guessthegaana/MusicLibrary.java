/*
 * Creates the device's song files and serves them through a content provider registered under the
 * "media" authority. install(n) writes n files, each registered with Robolectric's MediaPlayer
 * shadow and flagged as music. query() then builds one row per file, filling only the columns
 * requested.
 */
package com.syretec.guessthegaana;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.function.IntPredicate;

/**
 * The device's music library for tests: a MediaStore provider for the "media" authority whose
 * rows name real files of 100000 bytes, each one playable by Robolectric's MediaPlayer.
 */
public class MusicLibrary extends ContentProvider {
    /**
     * Empty until install() is called, so a query made before then returns no rows.
     */
    private static File[] files = new File[0];
    /** Which rows are flagged as music: all, until a test says otherwise. */
    public static IntPredicate music;
    /**
     * Holds the cursor from the latest query so tests can inspect what the app read.
     */
    public static Cursor lastCursor;

    public static void install(int songs) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music");
        dir.mkdirs();
        // Each call replaces the list, so only this call's files are reported as songs.
        files = new File[songs];
        // install() resets the filter to every row; a test may replace it afterwards to unflag
        // some rows.
        music = i -> true;
        for (int i = 0; i < songs; i++) {
            files[i] = new File(dir, "track" + i + ".mp3");
            try (RandomAccessFile file = new RandomAccessFile(files[i], "rw")) {
                // Sets the file's length to 100000 bytes, which is what the SIZE column reports.
                file.setLength(100000);
            }
            // Registers the path with a 120000 ms duration and no preparation delay, so the
            // MediaPlayer shadow can play it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files[i].getPath()),
                    new ShadowMediaPlayer.MediaInfo(120000, 0));
        }
        // Registers this provider under "media", the MediaStore authority, so resolver queries for
        // MediaStore URIs reach query() below.
        Robolectric.setupContentProvider(MusicLibrary.class, "media");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Columns follow the requested projection; the URI, selection, arguments and sort order
        // are ignored, and the rows come back in file order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < files.length; i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.Audio.Media.DATA: row[c] = files[i].getPath(); break;
                    case MediaStore.Audio.Media.TITLE: row[c] = "Song " + i; break;
                    case MediaStore.Audio.Media.DISPLAY_NAME: row[c] = files[i].getName(); break;
                    case MediaStore.Audio.Media.SIZE: row[c] = files[i].length(); break;
                    case MediaStore.Audio.Media.IS_MUSIC: row[c] = music.test(i) ? 1 : 0; break;
                    // Any other column gets the row index, except that row 0 gets 1, so no such
                    // value is 0.
                    default: row[c] = i == 0 ? 1 : i;
                }
            }
            cursor.addRow(row);
        }
        return lastCursor = cursor;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; the write methods below change nothing,
        // inserting returns null and deletes or updates report 0 rows.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
