/*
 * Offers the device's videos and pictures so the member can replace the clip at the "position"
 * argument. A FreeModuleEditViewModel scoped to the activity is shared with the edit page, while
 * this page's MediaFolderViewModel is scoped to the fragment. The first folder of each kind is
 * appended to one list in whatever order the two loads arrive. A tap writes the file's path into
 * the clip, reports the position through the replace LiveData and pops back. The close button and
 * the system back button also only pop back.
 */
package com.quarivia.dou.android.ui.template.module.free;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.adapter.MyPhotoxAdapter;
import com.quarivia.dou.android.ui.mediapick.bean.MediaFolder;
import com.quarivia.dou.android.ui.mediapick.viewmodel.MediaFolderViewModel;
import com.quarivia.dou.android.ui.template.bean.MaterialData;
import com.quarivia.dou.android.ui.template.viewmodel.FreeModuleEditViewModel;
import com.quarivia.dou.android.utils.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The replace page of a filled template's edit screen (destination videoModuleReplaceFragment,
 * arguments "position" and the clips "module_select_result"): the device's videos and pictures;
 * the one tapped takes the place of the clip at position (FreeModuleEditViewModel hands it to the
 * edit page) and the page goes back.
 */
public class VideoModuleReplaceFragment extends Fragment {
    /**
     * The adapter holds this same list, so appending and notifying is enough to grow the grid.
     */
    private final ArrayList<Image> mMedia = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_module_replace, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bundle.getInt returns 0 when the argument is missing, so a missing position means the
        // first clip.
        int position = requireArguments().getInt("position");
        FreeModuleEditViewModel editModel = new ViewModelProvider(requireActivity()).get(FreeModuleEditViewModel.class);
        // Fragment scope gives this page its own media data, which is cleared when the page leaves
        // the back stack.
        MediaFolderViewModel mediaModel = new ViewModelProvider(this).get(MediaFolderViewModel.class);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.module_replace_title, position + 1));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> back());
        // Tied to the view lifecycle, the callback is removed with the view. While the page is
        // shown, back pops this destination instead of running the activity's default back
        // handling.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                back();
            }
        });
        GridView grid = view.findViewById(R.id.gridview);
        MyPhotoxAdapter adapter = new MyPhotoxAdapter(requireContext());
        adapter.setDatas(mMedia);
        grid.setAdapter(adapter);
        mediaModel.getVideoMediaData().observe(getViewLifecycleOwner(), folders -> add(folders, adapter));
        mediaModel.getImageMediaData().observe(getViewLifecycleOwner(), folders -> add(folders, adapter));
        mediaModel.initFolder();
        grid.setOnItemClickListener((parent, item, index, id) -> {
            List<MaterialData> clips = editModel.getInitData();
            // A position outside the clip list ignores the tap and leaves the page open.
            if (position < 0 || position >= clips.size()) {
                return;
            }
            // The clip is changed in place inside the shared list, so only its path is replaced
            // and its other settings are kept.
            clips.get(position).setPath(mMedia.get(index).getPath());
            // The path is set before the position is posted, so an observer on the edit page that
            // reacts synchronously already reads the new path.
            editModel.getReplacePositionLiveData().setValue(position);
            back();
        });
    }

    /** The first folder of each kind holds all its files. */
    private void add(List<MediaFolder> folders, MyPhotoxAdapter adapter) {
        // Expects at least one folder; get(0) throws on an empty list. Each emission appends to
        // what was already there.
        mMedia.addAll(folders.get(0).getMediaList());
        adapter.notifyDataSetChanged();
    }

    private void back() {
        // Returns to the previous destination in the navigation graph.
        NavHostFragment.findNavController(this).popBackStack();
    }
}
