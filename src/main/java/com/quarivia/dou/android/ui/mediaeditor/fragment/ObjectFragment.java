/*
 * Shows one line describing the asset selected in the activity-scoped AudioPreviewViewModel, and
 * closes through the activity's back action when ✓ is tapped.
 */
package com.quarivia.dou.android.ui.mediaeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.AudioPreviewViewModel;

/** The object panel of the song editor: which asset the menu's actions apply to, and where it lies. ✓ closes it. */
public class ObjectFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_object_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The ViewModel is obtained from the activity, so this sees the selection made by other
        // editor screens; it is read once here, so later changes to the selection do not update
        // the text.
        HAEAsset asset = new ViewModelProvider(requireActivity()).get(AudioPreviewViewModel.class).getSelectedAsset();
        TextView text = view.findViewById(R.id.object_text);
        // The lane is shown 1-based and the times in seconds: lane index 0, start 2500 and end
        // 7000 are formatted as 1, 2.5 and 7.0.
        text.setText(asset == null ? getString(R.string.object_none)
                : getString(R.string.object_asset, asset.getLaneIndex() + 1, asset.getStartTime() / 1000f, asset.getEndTime() / 1000f));
        view.findViewById(R.id.iv_certain).setOnClickListener(v -> requireActivity().onBackPressed());
    }
}
