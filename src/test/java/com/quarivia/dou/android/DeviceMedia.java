package com.quarivia.dou.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The device's pictures and videos for the tests: files on Robolectric's external storage, listed by
 * a media store (authority "media") as the device's media store lists them, newest first.
 */
public final class DeviceMedia {
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.Video.VideoColumns.DURATION};
    private static final List<Object[]> images = new ArrayList<>();
    private static final List<Object[]> videos = new ArrayList<>();

    private DeviceMedia() {
    }

    /** Empties the media store and registers it with this test's content resolver. */
    public static void reset() {
        images.clear();
        videos.clear();
        Robolectric.buildContentProvider(Store.class).create(MediaStore.AUTHORITY);
    }

    /** A PNG photo of the size (noise, so that it is not one of the small files the grid leaves out). */
    public static File addPicture(String name, int width, int height) throws IOException {
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(width * 31L + height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                picture.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        File file = new File(folder(Environment.DIRECTORY_PICTURES), name);
        ImageIO.write(picture, "png", file);
        images.add(new Object[]{images.size() + 1, file.getPath(), System.currentTimeMillis() / 1000, width, height, "image/png", 0});
        return file;
    }

    /**
     * A video file of the length: an MP4 header ('ftyp', and 'moov' with only the 'mvhd' box that
     * holds the length), no pictures. The pickers list it, the video editor reads its length.
     */
    public static File addVideo(String name, long durationMs, int width, int height) throws IOException {
        File file = new File(folder(Environment.DIRECTORY_MOVIES), name);
        java.nio.ByteBuffer mp4 = java.nio.ByteBuffer.allocate(64 * 1024);
        mp4.putInt(16).put("ftypisom".getBytes()).putInt(0x200);
        mp4.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        mp4.putInt(0).putInt(0).putInt(0).putInt(1000).putInt((int) durationMs);
        Files.write(file.toPath(), mp4.array());
        videos.add(new Object[]{videos.size() + 1, file.getPath(), System.currentTimeMillis() / 1000, width, height, "video/mp4", durationMs});
        return file;
    }

    private static File folder(String type) {
        File folder = Environment.getExternalStoragePublicDirectory(type);
        folder.mkdirs();
        return folder;
    }

    /** The media store: rows of the images or the videos table, newest first. */
    public static class Store extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            List<Object[]> rows = uri.getPath().contains("/video/") ? videos : images;
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = rows.get(i)[java.util.Arrays.asList(COLUMNS).indexOf(columns[c])];
                }
                cursor.addRow(row);
            }
            return cursor;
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
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
