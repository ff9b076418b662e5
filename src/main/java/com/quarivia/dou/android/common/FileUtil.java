/*
 * Static helpers for files on shared and app-specific storage: resolving a working directory,
 * copying bundled assets into it, writing bitmaps, text and HTTP response bodies to disk, copying
 * files into the camera folder and asking the media scanner to index them, deleting files and
 * directory trees, and classifying paths by extension. The one mutable shared value is
 * FileCacheDir, which getPath reads and resets and which every copyAssets overload builds its
 * target path on. Most methods report failure by returning null, "" or false after printing the
 * stack trace; saveFile instead lets IOException reach the caller.
 */
package com.quarivia.dou.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import okhttp3.ResponseBody;

public class FileUtil {
    /**
     * Computed once, when the class is first loaded, from the external storage root.
     */
    private final static String DEFAULT_DIR = Environment.getExternalStorageDirectory().getPath() + "/QuariviaVideo/";//APP使用的默认文件路径
    /**
     * Public and non-final, so any code can point it elsewhere; getPath sets it back to
     * DEFAULT_DIR only when creating the directory fails.
     */
    public static String FileCacheDir = DEFAULT_DIR;//实际使用的路径

    private static final String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/lansong"; //保存根目录
    public static final String shootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
    public static final String configurationFileName = "configuration.json";
    public static final String videoCache = "/videoCache";

    /**
     * mkdir creates only the last path segment, so a value whose parent is missing fails here; the
     * field is then reset to DEFAULT_DIR, and that value is returned whether or not the directory
     * exists.
     */
    public static String getPath() {
        File dir = new File(FileCacheDir);
        boolean success = true;
        if (!dir.exists()) {
            success = dir.mkdir();
        }
        if (!success) {
            FileCacheDir = DEFAULT_DIR;
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        return FileCacheDir;
    }

    /**
     * Copies the asset fileName into getPath(), for example "a.png" to ".../QuariviaVideo/a.png".
     * An existing target is kept and its path returned without comparing contents, and any
     * exception, including a missing asset, gives null.
     */
    public static String copyAssets(Context mContext, String fileName) {
        String pathString = "";
        // A separator is added only when the directory lacks a trailing slash; DEFAULT_DIR already
        // ends with one.
        if (getPath() != null && !getPath().endsWith("/")) {
            pathString = getPath() + "/" + fileName;
        } else {
            pathString = getPath() + fileName;
        }
        File dirFile = new File(getPath());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            File file = new File(pathString);
            if (!file.exists()) {
                InputStream is = mContext.getAssets().open(fileName);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(pathString);
                    byte[] buffer = new byte[7 * 1024];
                    int byteCount = 0;
                    // read returns -1 at end of stream; the > 0 test ends the loop there as well.
                    while ((byteCount = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.close();
                    is.close();
                    return pathString;
                } finally {
                    // The closes in finally also run when the copy throws part way; closing an
                    // already closed file stream again does nothing.
                    closeQuietly(is);
                    closeQuietly(fos);
                }
            } else {
                Log.i("FileUtil", "1CopyFileFromAssets.copyAssets() is not work. file existe:" + pathString);
            }
            return pathString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The local target joins filePath and fileName with no separator, but the asset path puts "/"
     * between them. Example: filePath "fx", fileName "a.png" reads asset "fx/a.png" and writes
     * ".../QuariviaVideo/fxa.png".
     */
    public static String copyAssets(Context mContext, String filePath, String fileName) {
        String pathString;
        if (!getPath().endsWith("/")) {
            pathString = getPath() + "/" + filePath + fileName;
        } else {
            pathString = getPath() + filePath + fileName;
        }
        File dirFile = new File(getPath());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            File file = new File(pathString);
            if (!file.exists()) {
                // Asset paths are relative to the assets root and always use "/" as separator.
                String assetsPathString = filePath + "/" + fileName;
                InputStream is = mContext.getAssets().open(assetsPathString);
                FileOutputStream fos = new FileOutputStream(pathString);
                byte[] buffer = new byte[7 * 1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.close();
                is.close();
                Log.i("FileUtil", "2CopyFileFromAssets.copyAssets() is  success. file save to:" + pathString);
                return pathString;
            } else {
                Log.w("FileUtil", "3CopyFileFromAssets.copyAssets() is  not work. file existe:" + pathString);
            }
            return pathString;
        } catch (Exception e) {
            // Null covers both a missing asset, because open throws IOException, and a failed
            // write.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * fileName is the full asset path. The copy goes to getPath()+filePath+"/"+reNewName, for
     * example ".../QuariviaVideo/fx/new.png" for filePath "fx".
     */
    public static String copyAssets(Context mContext, String filePath, String fileName, String reNewName) {
        String pathString;
        pathString = getPath() + filePath;
        File dirFile = new File(pathString);
        if (!dirFile.exists()) {
            // mkdirs creates the whole chain, unlike getPath's mkdir, so a nested filePath such as
            // "fx/sub" is created in full.
            dirFile.mkdirs();
        }
        pathString = pathString + "/" + reNewName;
        try {
            File file = new File(pathString);
            if (!file.exists()) {
                InputStream is = mContext.getAssets().open(fileName);
                FileOutputStream fos = new FileOutputStream(pathString);
                byte[] buffer = new byte[7 * 1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.close();
                is.close();
                return pathString;
            } else {
                Log.i("FileUtil", "3CopyFileFromAssets.copyAssets() is not work. file existe:" + pathString);
            }
            return pathString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Uses the app-specific external files directory when external storage is mounted or not
     * removable, else the internal files directory. "/videoCache" is appended, but unlike
     * getAssetsCachePath the directory is not created.
     */
    public static String getVideoCachePath(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }

        return cachePath + videoCache;
    }

    /**
     * nameDir is appended with no separator, so a value like "/fx" gives "<files dir>/fx". The
     * directory is created when missing and its path is returned.
     */
    public static String getAssetsCachePath(Context context, String nameDir) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }

        File videoCacheFile = new File(cachePath + nameDir);

        if (!videoCacheFile.exists()) {
            videoCacheFile.mkdirs();
        }

        return videoCacheFile.getPath();
    }


    /**
     * Returns false for an empty or missing source. Otherwise the file is copied into DCIM/Camera
     * under its own name, replacing a file of that name, and a media scan is requested even when
     * the copy failed.
     */
    public static boolean saveFileToAlbum2(Context mContext, String fileString) {
        if (TextUtils.isEmpty(fileString)) {
            return false;
        }

        File file = new File(fileString);

        if (!file.exists()) {
            return false;
        }
        // createDirIfNotExist creates rootPath (Movies/lansong) and shootPath (DCIM/Camera), where
        // the copy below writes.
        createDirIfNotExist();
        File destFile = new File(shootPath + "/" + file.getName());
        boolean isOK = copyFile(file, destFile);
        MediaScannerConnection.scanFile(mContext, new String[]{destFile.getPath()}, null, null);

        return isOK;
    }


    /**
     * Reports by path instead of boolean: "" for an empty name, a missing source or a failed copy.
     * A source already inside DCIM/Camera maps onto itself, which copyFile refuses, so that case
     * also returns "".
     */
    public static String saveFileToAlbum(Context mContext, String fileString) {
        if (TextUtils.isEmpty(fileString)) {
            return "";
        }
        File file = new File(fileString);
        if (!file.exists()) {
            return "";
        }

        createDirIfNotExist();
        File destFile = new File(shootPath + "/" + file.getName());
        boolean isOK = copyFile(file, destFile);
        if (!isOK) {
            return "";
        }
        MediaScannerConnection.scanFile(mContext, new String[]{destFile.getPath()}, null, null);
        return destFile.getPath();
    }

    /**
     * 保存Bitmap 到album下面
     *
     * @param mContext
     * @param stitchedBitmap
     * @return 返回值为空表示失败。
     */
    public static String saveBitmapToAlbum(Context mContext, Bitmap stitchedBitmap) {
        if (stitchedBitmap != null) {
            // The file is named by the current time in milliseconds, so two saves within the same
            // millisecond get the same name and the second replaces the first.
            File path = new File(shootPath + "/" + System.currentTimeMillis() + ".png");
            // The directories must exist before FileOutputStream opens the path below, or the open
            // fails.
            createDirIfNotExist();
            BufferedOutputStream os = null;
            try {
                os = new BufferedOutputStream(new FileOutputStream(path));
                // PNG is lossless, so compress ignores the quality value 90.
                stitchedBitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
                os.close();
                MediaScannerConnection.scanFile(mContext, new String[]{path.getPath()}, null, null);
                return path.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 保存Bitmap为指定的文件名字
     *
     * @param stitchedBitmap
     * @param saveDir        保存的目录
     * @param fileName       保存文件的名字
     * @return
     */
    public static String saveBitmapToDir(Bitmap stitchedBitmap, String saveDir, String fileName) {

        // Returns "" for a null bitmap, an empty saveDir or a write failure; ".png" is always
        // appended to fileName.
        if (stitchedBitmap != null && !"".equalsIgnoreCase(saveDir)) {
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File savePath = new File(saveDir + "/" + fileName + ".png");
            try {
                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(savePath));
                stitchedBitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
                os.close();
                return savePath.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 保存文件
     *
     * @param dirPath  保存的文件目录
     * @param fileName 保存的文件名字
     * @param json     文件的内容
     * @return
     */
    public static File saveJson(String dirPath, String fileName, String json) {
        File file = null;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // createFile leaves an existing file in place, and the FileOutputStream below truncates
        // it, so the JSON replaces any old content.
        file = createFile(dirPath + "/" + fileName);
        if (file != null) {
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                bos.write(json.getBytes());
                bos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        }

        return file;
    }

    /**
     * Empty contents or path skip the write. The parent directory is not created here, so when it
     * is missing the open fails and the error is only printed.
     */
    public static void writeFile(String filePath, String contents) {
        if ("".equalsIgnoreCase(contents) || "".equalsIgnoreCase(filePath)) {
            return;
        } else {
            File file = createFile(filePath);
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(contents.getBytes());
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when any argument is null or empty. A file of the same name is deleted and
     * created anew before writing, and both streams are closed in finally whether or not the copy
     * throws.
     */
    public static File saveFile(ResponseBody body, String savePath, String fileName) throws IOException {
        if (savePath == null || savePath.isEmpty() || fileName == null || fileName.isEmpty() || body == null) {
            return null;
        }
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        BufferedOutputStream fos = null;
        File saveFile;
        try {
            is = body.byteStream();
            File dir = new File(savePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            saveFile = new File(dir, fileName);

            if (saveFile.exists()) {
                deleteFile(saveFile.getPath());
            }

            saveFile.createNewFile();
            fos = new BufferedOutputStream(new FileOutputStream(saveFile));
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                fos.flush();
            }
            fos.flush();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return saveFile;
    }

    /**
     * Returns "" for a missing file or any read error and decodes the bytes with the platform
     * default charset. Closing fis in finally releases the file; bis holds no file of its own.
     */
    public static String readFile(String filePath) {
        File file = new File(filePath);
        FileInputStream fis = null;
        BufferedInputStream bis;
        StringBuilder builder = new StringBuilder();

        if (!file.exists()) {
            return "";
        }

        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            byte[] c = new byte[1024];
            int i;

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((i = bis.read(c)) != -1) {
                bytes.write(c, 0, i);
            }
            builder.append(new String(bytes.toByteArray()));
            return builder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }

        return "";
    }

    /**
     * videoId is a MediaStore video row id; MICRO_KIND asks for the smallest thumbnail kind.
     */
    public static Bitmap getVideoThumbnail(Context context, long videoId) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inDither = false;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId,
                MediaStore.Video.Thumbnails.MICRO_KIND, bitmapOptions);
    }

    /**
     * An empty path does nothing, and a failed delete is only logged, never thrown.
     */
    public static void deleteFile(String filePath) {
        if (!"".equalsIgnoreCase(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (!file.delete()) {
                    Log.e("LansongSDK Error ", "Delete File Error : delete  file  failed  (path : " + filePath + ")");
                }
            }
        }
    }

    /**
     * Recurses depth first: files and subdirectories are always removed, and the top directory
     * only when deleteSelf is true, so deleteDir(p, false) leaves p empty.
     */
    public static void deleteDir(String directoryPath, boolean deleteSelf) {
        if (!"".equalsIgnoreCase(directoryPath)) {
            File file = new File(directoryPath);
            if (file.exists()) {
                for (File subFile : file.listFiles()) {
                    if (subFile.isDirectory()) {
                        deleteDir(subFile.getAbsolutePath(), true);
                    } else {
                        if (!subFile.delete()) {
                            Log.e("LansongSDK Error ", "Delete File Error : delete  file  failed  (path : " + subFile.getPath() + ")");
                        }
                    }

                }
                if (deleteSelf) {
                    file.delete();//删除目录本身
                }
            }
        }
    }

    /**
     * Creates rootPath and shootPath. mkdirs returns false rather than throwing when it cannot
     * create a directory, so the catch only sees runtime exceptions.
     */
    public static void createDirIfNotExist() {
        File dir = new File(rootPath);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new File(shootPath).mkdirs();
    }

    /**
     * Synchronized on the FileUtil class, so callers of this method cannot interleave the exists
     * check and createNewFile. Returns the existing file, a new empty one, or null when creation
     * throws, as it does for a missing parent directory.
     */
    public static synchronized File createFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    /**
     * Returns true whenever the path exists, file or directory, and creates nothing.
     */
    public static boolean dirIfNotExist(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            return false;
        }
        return true;
    }

    public static boolean supportAudioFormat(String filePath) {
        String fileSuffix = getFileSuffix(filePath);
        return "mp3".equalsIgnoreCase(fileSuffix) || "mp4".equalsIgnoreCase(fileSuffix) ||
                "wav".equalsIgnoreCase(fileSuffix) || "m4a".equalsIgnoreCase(fileSuffix) || "aac".equalsIgnoreCase(fileSuffix);

    }

    /**
     * Takes the text after the last dot anywhere in the path: "a.tar.gz" gives "gz", "dir.v2/file"
     * gives "v2/file", and a path with no dot gives "".
     */
    private static String getFileSuffix(String filePath) {
        if (filePath == null) {
            return "";
        }
        int sufixIndex = filePath.lastIndexOf('.');
        if (sufixIndex > -1) {
            return filePath.substring(sufixIndex + 1);
        }
        return "";

    }

    /**
     * equalsIgnoreCase makes the mixed-case literals match any case, so "jpeg" and "webp" also
     * count.
     */
    public static boolean isImage(String path) {
        String fileSuffix = getFileSuffix(path);
        return "jpg".equalsIgnoreCase(fileSuffix) || "JPEG".equalsIgnoreCase(fileSuffix) || "png".equalsIgnoreCase(fileSuffix) || "WebP".equalsIgnoreCase(fileSuffix);
    }

    public static boolean isVideo(String path) {
        String fileSuffix = getFileSuffix(path);
        return "mp4".equalsIgnoreCase(fileSuffix);
    }

    public static boolean isAudio(String path) {
        String fileSuffix = getFileSuffix(path);
        return "mp3".equalsIgnoreCase(fileSuffix);
    }

    /**
     * Copying a file onto its own absolute path is refused, because opening the destination would
     * truncate the source before it is read. The destination is overwritten, and any IOException
     * gives false.
     */
    public static boolean copyFile(File sourceFile, File desFile) {
        if (sourceFile.getAbsolutePath().equals(desFile.getAbsolutePath())) {
            return false;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = new FileInputStream(sourceFile);
            fos = new FileOutputStream(desFile);

            byte[] bytes = new byte[500 * 1024];
            int c;
            // With a non-empty buffer, read returns -1 at end of file and never 0, so >= 0 still
            // stops the loop.
            while ((c = is.read(bytes)) >= 0) {
                fos.write(bytes, 0, c);
            }
            is.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
    }

    public static boolean fileExists(String filePath) {
        File file;
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        file = new File(filePath);

        return file.exists();
    }


    /**
     * Encodes with the platform default charset and decodes as UTF-8; with Android's UTF-8 default
     * the round trip gives back the input text.
     */
    public static String stringTranscode(String str) {
        String targetStr = "";
        try {
            byte[] msg = str.getBytes();
            targetStr = new String(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("LanSongSDK Error ", " string Transcode fail    ");
        }

        return targetStr;
    }


    /**
     * Only MEDIA_MOUNTED counts; storage mounted read-only returns false.
     */
    public static boolean isSDMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    /**
     * eraseColor(0) fills every pixel with fully transparent black; createBitmap throws when width
     * or height is zero or less.
     */
    static public Bitmap getAlphaBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0);
        return bitmap;
    }

    /**
     * Drops alpha and pads each channel to two upper-case hex digits, for example 0xFF0A0B0C gives
     * "#0A0B0C".
     */
    public static String toHexEncoding(int color) {
        String R, G, B;
        StringBuffer sb = new StringBuffer();
        R = Integer.toHexString(Color.red(color));
        G = Integer.toHexString(Color.green(color));
        B = Integer.toHexString(Color.blue(color));

        // 判断获取到的R,G,B值的长度 如果长度等于1 给R,G,B赋值0
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        sb.append("#");
        sb.append(R.toUpperCase());
        sb.append(G.toUpperCase());
        sb.append(B.toUpperCase());

        return sb.toString();

    }


    /**
     * Ignores null and prints an IOException, so finally blocks can close streams without nesting
     * another try.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false for null, otherwise whether the path exists.
     */
    public static boolean fileExist(String filePathName) {
        if (filePathName == null)
            return false;

        File f = new File(filePathName);

        return f.exists();
    }

}
