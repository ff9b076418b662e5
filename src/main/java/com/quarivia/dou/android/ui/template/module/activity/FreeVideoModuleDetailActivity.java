/*
 * Hosts the video material editing navigation graph for a template and makes sure a
 * HuaweiVideoEditor backs it. The editor shared through EditorManager is reused when present;
 * otherwise one is created for the intent's templateId and shared. The editor is handed to
 * FreeModuleEditViewModel, and onDestroy stops its renderer and editor through that view model.
 */
package com.quarivia.dou.android.ui.template.module.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.LicenseException;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.quarivia.dou.android.R;
import com.quarivia.dou.android.ui.common.EditorManager;
import com.quarivia.dou.android.ui.common.utils.ToastWrapper;
import com.quarivia.dou.android.ui.common.view.navigator.FixFragmentNavigator;
import com.quarivia.dou.android.ui.template.viewmodel.FreeModuleEditViewModel;

/**
 * 视频素材编辑的 activity
 */
public class FreeVideoModuleDetailActivity extends BaseActivity {
    private FreeModuleEditViewModel mModuleEditViewModel;
    private HuaweiVideoEditor mEditor;
    private String mProjectId = "";
    private Context mContext;
    private String mTemplateType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_quarivia_detail);
        SafeIntent intent = new SafeIntent(getIntent());
        // The templateId extra serves as the project id when a new editor has to be created.
        mProjectId = intent.getStringExtra("templateId");
        mTemplateType = intent.getStringExtra("template_type");
        // Picks up an editor that another screen put in EditorManager; null sends initObject down
        // the create path.
        mEditor = EditorManager.getInstance().getEditor();
        Log.e("999", "QuariviaVideoModuleEditFragment failure, mTimeLine is mEditor" + "--------------执行----------------" + EditorManager.getInstance().getEditor());
        // The graph is set before the editor is checked, so it starts even if initObject then
        // finishes on a license error.
        initView(intent, mProjectId);
        initObject(intent);
    }

    private void initView(SafeIntent intent, String templateId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_module_detail);
        // In this case, we have one NavHostFragment.
        if (fragment != null) {
            NavController navController = NavHostFragment.findNavController(fragment);
            FragmentNavigator fragmentNavigator =
                    new FixFragmentNavigator(this, fragment.getChildFragmentManager(), fragment.getId());
            navController.getNavigatorProvider().addNavigator(fragmentNavigator);
            // The start arguments are all of the intent's extras, with templateId and
            // template_type written back in.
            Bundle bundle = intent.getExtras();
            bundle.putString("templateId", templateId);
            bundle.putString("template_type", mTemplateType);
            navController.setGraph(R.navigation.free_nav_graph_video_module_detail, bundle);
        }

    }

    private void initObject(SafeIntent intent) {
        mContext = this;
        // The view model is scoped to this activity through the factory BaseActivity builds in its
        // onCreate.
        mModuleEditViewModel = new ViewModelProvider(this, mFactory)
                .get(FreeModuleEditViewModel.class);
        if (mEditor == null) {
            mEditor = HuaweiVideoEditor.create(getApplicationContext(), mProjectId);
            // On a license error the toast shows and the screen finishes before the new editor is
            // shared or handed to the view model.
            try {
                mEditor.initEnvironment();
            } catch (LicenseException e) {
                // LicenseException，The license not match.
                ToastWrapper.makeText(mContext, mContext.getResources().getString(R.string.license_invalid)).show();
                finish();
                return;
            }
            EditorManager.getInstance().setEditor(mEditor);
        }
        mModuleEditViewModel.setEditor(mEditor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the editor this screen used, whether it came from EditorManager or was created
        // here, and clears only the view model's reference.
        if (mModuleEditViewModel.getEditor() != null) {
            mModuleEditViewModel.getEditor().stopRenderer();
            mModuleEditViewModel.getEditor().stopEditor();
            mModuleEditViewModel.setEditor(null);
        }
    }
}
