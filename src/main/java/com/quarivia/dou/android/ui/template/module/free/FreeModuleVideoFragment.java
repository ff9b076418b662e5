/*
 * Lists either videos or pictures, depending on showsVideos, from a MediaFolderViewModel scoped to
 * the activity. That shared model gives both tabs and the screen the same chosen folder and
 * orientation. A change to the loaded folders, the chosen folder or the orientation rebuilds the
 * list through model.getMedia and puts a fresh adapter on the grid. A tap passes the tapped file's
 * path to ModuleSelectManager.
 */
package com.quarivia.dou.android.ui.template.module.free;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.MyPhotovideoAdapter;
import com.quarivia.dou.android.adapter.MyPhotoxAdapter;
import com.quarivia.dou.android.ui.mediapick.bean.MediaFolder;
import com.quarivia.dou.android.ui.mediapick.viewmodel.MediaFolderViewModel;
import com.quarivia.dou.android.ui.template.utils.ModuleSelectManager;
import com.quarivia.dou.android.utils.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The video tab of the template pick screen: the device's videos of the folder and orientation
 * chosen there (MediaFolderViewModel); a tap puts one in the template's current slot.
 */
public class FreeModuleVideoFragment extends Fragment {
    private GridView mGridView;
    /**
     * Replaced on every rebuild. The tap listener reads this field, so grid positions always index
     * the same list the current adapter was given.
     */
    private ArrayList<Image> mMedia = new ArrayList<>();

    /** False for the picture tabs. */
    protected boolean showsVideos() {
        // Overridden to false by the picture subclass, which switches both the observed data and
        // the adapter type.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_module_media, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = view.findViewById(R.id.gridview);
        // The activity scope is what lets this tab see the folder and orientation chosen on the
        // surrounding screen.
        MediaFolderViewModel model = new ViewModelProvider(requireActivity()).get(MediaFolderViewModel.class);
        LiveData<List<MediaFolder>> folders = showsVideos() ? model.getVideoMediaData() : model.getImageMediaData();
        folders.observe(getViewLifecycleOwner(), list -> show(model, list));
        // The emitted folder and orientation values are not used directly; they only trigger a
        // rebuild from the folders' current value, which can still be null before loading
        // finishes.
        model.getFolderPathSelect().observe(getViewLifecycleOwner(), folder -> show(model, folders.getValue()));
        model.getRotationState().observe(getViewLifecycleOwner(), state -> show(model, folders.getValue()));
        mGridView.setOnItemClickListener((parent, item, position, id) ->
                ModuleSelectManager.getInstance().addSelectItem(mMedia.get(position).getPath()));
    }

    private void show(MediaFolderViewModel model, List<MediaFolder> folders) {
        // Null folders are treated as an empty list, so a rebuild that runs before any data
        // arrives shows an empty grid.
        mMedia = new ArrayList<>(model.getMedia(folders == null ? new ArrayList<>() : folders));
        BaseAdapter adapter;
        if (showsVideos()) {
            MyPhotovideoAdapter videos = new MyPhotovideoAdapter(requireContext());
            videos.setDatas(mMedia);
            adapter = videos;
        } else {
            MyPhotoxAdapter pictures = new MyPhotoxAdapter(requireContext());
            pictures.setDatas(mMedia);
            adapter = pictures;
        }
        mGridView.setAdapter(adapter);
    }
}
