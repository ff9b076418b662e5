/*
 * Lets the user set the volume of the selected audio asset with a seek bar whose progress is a
 * percentage, and writes each change straight to the asset. The selection comes from the
 * activity-scoped AudioPreviewViewModel; if nothing is selected or the selection is not audio, the
 * bar shows 100 and is disabled. newInstance stores the menu id in the arguments, and ✓ closes the
 * panel through onBackPressed.
 */
package com.quarivia.dou.android.ui.mediaeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.audioeditor.sdk.asset.HAEAsset;
import com.huawei.hms.audioeditor.sdk.asset.HAEAudioAsset;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.mediaeditor.trackview.viewmodel.AudioPreviewViewModel;

/**
 * The volume panel of the song editor: a bar from 0 to 200 % for the selected audio asset (the menu
 * id that opened it is kept in the arguments). ✓ closes it.
 */
public class VolumePanelFragment extends Fragment {
    private static final String MENU_ID = "menu_id";

    /**
     * The id is kept in the arguments bundle under MENU_ID, so it survives when the framework
     * re-creates the fragment.
     */
    public static VolumePanelFragment newInstance(int menuId) {
        VolumePanelFragment fragment = new VolumePanelFragment();
        Bundle args = new Bundle();
        args.putInt(MENU_ID, menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_volume_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        HAEAsset selected = new ViewModelProvider(requireActivity()).get(AudioPreviewViewModel.class).getSelectedAsset();
        // Only an HAEAudioAsset has a volume, so any other asset type is handled as if nothing
        // were selected.
        HAEAudioAsset asset = selected instanceof HAEAudioAsset ? (HAEAudioAsset) selected : null;
        SeekBar bar = view.findViewById(R.id.volume_seek);
        TextView value = view.findViewById(R.id.volume_value);
        bar.setMax(200);
        // A volume of 1.0 is 100 %, so 0.75 becomes progress 75. The bar clamps values above its
        // max of 200. The listener is attached after this call, so the initial value is not
        // written back to the asset.
        bar.setProgress(asset == null ? 100 : Math.round(asset.getVolume() * 100));
        value.setText(bar.getProgress() + "%");
        bar.setEnabled(asset != null);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                value.setText(progress + "%");
                if (asset != null) {
                    // Every progress change writes progress / 100 back to the asset, including
                    // changes the user did not make: 150 sets 1.5.
                    asset.setVolume(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view.findViewById(R.id.iv_certain).setOnClickListener(v -> requireActivity().onBackPressed());
    }
}
