/*
 * Builds folder lists from the media store and holds the gallery's selection state as LiveData.
 * initFolder reads videos and then pictures on a new thread and posts each result; folders walks
 * the cursor once, putting each existing file into the all-files folder and into the folder of its
 * parent directory. The selection values are set on the main thread, and getMedia combines the
 * chosen folder and orientation to filter whichever folder list it is given. Matching is by
 * directory path, so the path-less all-files folder stays a valid choice for both kinds.
 */
package com.quarivia.dou.android.ui.mediapick.viewmodel;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.mediapick.bean.MediaFolder;
import com.quarivia.dou.android.utils.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's videos and pictures by folder, read from the media store: for each kind the folder
 * of all files first, then one per directory. Also which kind is shown, the folder chosen and
 * the orientation chosen (0 all, 1 portrait, 2 landscape).
 */
public class MediaFolderViewModel extends AndroidViewModel {
    /**
     * Posted from the worker thread; null until the first read finishes.
     */
    private final MutableLiveData<List<MediaFolder>> videoMediaData = new MutableLiveData<>();
    private final MutableLiveData<List<MediaFolder>> imageMediaData = new MutableLiveData<>();
    /**
     * Has no initial value, unlike the two below.
     */
    private final MutableLiveData<Boolean> galleryVideoSelect = new MutableLiveData<>();
    /**
     * Starts as a folder without a path, which getMedia treats as the all-files folder.
     */
    private final MutableLiveData<MediaFolder> folderPathSelect = new MutableLiveData<>(new MediaFolder());
    private final MutableLiveData<Integer> rotationState = new MutableLiveData<>(0);

    public MediaFolderViewModel(@NonNull Application application) {
        super(application);
    }

    /** Reads the media store on a worker thread; the folders come through the two LiveData. */
    public void initFolder() {
        // Both queries run one after the other on the same thread, so the video list is posted
        // first.
        new Thread(() -> {
            videoMediaData.postValue(folders(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, R.string.media_all_videos));
            imageMediaData.postValue(folders(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, R.string.media_all_pictures));
        }).start();
    }

    private List<MediaFolder> folders(Uri uri, int allName) {
        MediaFolder all = new MediaFolder();
        all.setDirName(getApplication().getString(allName));
        // A LinkedHashMap keeps folders in order of first appearance, and since rows come newest
        // first, folders holding the newest files come first.
        Map<String, MediaFolder> byDir = new LinkedHashMap<>();
        boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT};
        // DURATION is appended at index 4, the column read for videos further down.
        if (video) {
            columns = new String[]{columns[0], columns[1], columns[2], columns[3], MediaStore.Video.VideoColumns.DURATION};
        }
        try (Cursor cursor = getApplication().getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns._ID + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // A null path becomes "", which is not a file and so is skipped below.
                File file = new File(cursor.getString(1) == null ? "" : cursor.getString(1));
                if (!file.isFile()) {
                    continue;
                }
                Image media = new Image();
                media.setId(cursor.getInt(0));
                media.setPath(file.getPath());
                media.setWidth(cursor.getString(2));
                media.setHeight(cursor.getString(3));
                // as the video pickers keep it: the length of a video (ms) in the date
                media.setDate(video ? cursor.getLong(4) : 0);
                all.getMediaList().add(media);
                String dir = file.getParent();
                MediaFolder folder = byDir.get(dir);
                if (folder == null) {
                    folder = new MediaFolder();
                    folder.setDirPath(dir);
                    // The folder is named after its last path segment: a file in
                    // /storage/emulated/0/DCIM/Camera goes into a folder named Camera.
                    folder.setDirName(new File(dir).getName());
                    byDir.put(dir, folder);
                }
                folder.getMediaList().add(media);
            }
        }
        List<MediaFolder> folders = new ArrayList<>();
        // The all-files folder always heads the list, even when no file was found.
        folders.add(all);
        folders.addAll(byDir.values());
        return folders;
    }

    public MutableLiveData<List<MediaFolder>> getVideoMediaData() {
        return videoMediaData;
    }

    public MutableLiveData<List<MediaFolder>> getImageMediaData() {
        return imageMediaData;
    }

    public MutableLiveData<Boolean> getGalleryVideoSelect() {
        return galleryVideoSelect;
    }

    /**
     * setValue must be called on the main thread; only the worker-thread lists use postValue.
     */
    public void setGalleryVideoSelect(boolean isVideo) {
        galleryVideoSelect.setValue(isVideo);
    }

    public MutableLiveData<MediaFolder> getFolderPathSelect() {
        return folderPathSelect;
    }

    public void setFolderPathSelect(MediaFolder folder) {
        folderPathSelect.setValue(folder);
    }

    public MutableLiveData<Integer> getRotationState() {
        return rotationState;
    }

    public void setRotationState(int state) {
        rotationState.setValue(state);
    }

    /** The files of the chosen folder of this kind in the chosen orientation. */
    public List<Image> getMedia(List<MediaFolder> folders) {
        List<Image> media = new ArrayList<>();
        MediaFolder chosen = folderPathSelect.getValue();
        int rotation = rotationState.getValue() == null ? 0 : rotationState.getValue();
        for (MediaFolder folder : folders) {
            // A null chosen folder or one without a path matches only the path-less folder;
            // otherwise paths must be equal, so choosing /sdcard/DCIM yields only that directory's
            // files.
            boolean match = chosen == null || chosen.getDirPath() == null ? folder.getDirPath() == null
                    : chosen.getDirPath().equals(folder.getDirPath());
            if (!match) {
                continue;
            }
            for (Image item : folder.getMediaList()) {
                int width = parse(item.getWidth());
                int height = parse(item.getHeight());
                // For 1080 wide by 1920 high, rotation 1 keeps it (1920 >= 1080) and rotation 2
                // drops it; a square 1000 by 1000 counts as portrait, and so do files whose sizes
                // parse to 0.
                if (rotation == 0 || rotation == 1 && height >= width || rotation == 2 && width > height) {
                    media.add(item);
                }
            }
        }
        return media;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for text, so a missing
     * size becomes 0.
     */
    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
