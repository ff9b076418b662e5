/*
 * Opens the free template editing flow once storage access is granted. It creates and initialises
 * a HuaweiVideoEditor for the intent's project id, shares it through EditorManager, and starts the
 * template navigation graph with the intent's extras as start arguments. Setup runs from onCreate,
 * from onRequestPermissionsResult when every requested permission is granted, or from onStart
 * while no editor exists yet. A refusal opens a dialog that either sends the user to app settings
 * or closes the screen, and onDestroy clears ModuleSelectManager.
 */
package com.quarivia.dou.android.ui.template.module.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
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
import com.quarivia.dou.android.ui.template.utils.ModuleSelectManager;
import com.quarivia.dou.android.view.dialog.DialogQuan;

import java.util.ArrayList;
import java.util.List;

public class FreeTemplateEditActivity extends BaseActivity {
    private Context mContext;
    private HuaweiVideoEditor mEditor;

    // 申请权限
    private static final int REQ_PERMISSION_CODE = 0x1000;
    /**
     * onActivityResult reacts only to results that carry this request code; the settings screen is
     * started with 0, so its result is ignored there.
     */
    public static final int REQUEST_EDIT_CODE = 1000;

    /**
     * Counts the granted entries in one permission result and is reset after each result.
     */
    private int mGrantedCount = 0;
    private String mProjectId = "";
    private String mTemplateType = "";
    private String video_id = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置导航栏 颜色
        navigationBarColor = R.color.black;
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.activity_template_edit_t);
        if (mEditor != null) {
            EditorManager.getInstance().setEditor(mEditor);
        }
        // When permissions are missing, checkPermissionss has just requested them, and setup waits
        // for onRequestPermissionsResult or onStart.
        if (checkPermissionss()) {
            initObject();
            // 初始化更新数据
        }
    }

    /**
     * 初始化加载方法
     */
    private void initObject() {
        mContext = this;

        // Extras that are absent come back as null and go into the start bundle as null.
        SafeIntent intent = new SafeIntent(getIntent());
        String templateDetail = intent.getStringExtra("templatedetail");
        String source = intent.getStringExtra("source");
        video_id = intent.getStringExtra("video_id");
        mProjectId = intent.getStringExtra("projectId");
        mTemplateType = intent.getStringExtra("template_type");

        // On a LicenseException the license_invalid toast shows and the screen finishes before the
        // editor is shared or the graph is set; mEditor already holds the new editor, so onStart
        // will not retry.
        mEditor = HuaweiVideoEditor.create(getApplicationContext(), mProjectId);
        // A link gives no project: the pick screen works on the editor's new one.
        mProjectId = mEditor.getProjectId();
        try {
            mEditor.initEnvironment();
        } catch (LicenseException e) {
            // LicenseException，The license not match.
            ToastWrapper.makeText(mContext, mContext.getResources().getString(R.string.license_invalid)).show();
            finish();
            return;
        }

        if (mEditor == null) {
            return;
        }
        EditorManager.getInstance().setEditor(mEditor);
        // The NavHostFragment comes from the layout set in onCreate, so setContentView must run
        // before this method; if it is not found, no graph is set.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
        // In this case, we have one NavHostFragment.
        if (fragment != null) {
            NavController navController = NavHostFragment.findNavController(fragment);
            // The custom navigator is added before setGraph, because setGraph navigates to the
            // start destination with the navigators registered at that moment.
            FragmentNavigator fragmentNavigator =
                    new FixFragmentNavigator(this, fragment.getChildFragmentManager(), fragment.getId());
            navController.getNavigatorProvider().addNavigator(fragmentNavigator);

            // These five extras become the start destination's arguments, and projectId carries
            // the editor's id, not the one from the intent.
            Bundle bundle = new Bundle();
            bundle.putString("templatedetail", templateDetail);
            bundle.putString("source", source);
            bundle.putString("video_id", video_id);
            bundle.putString("projectId", mProjectId);
            bundle.putString("template_type", mTemplateType);
            // 设置导航图
            navController.setGraph(R.navigation.free_nav_graph_template_edit, bundle);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared module selection so it does not outlive this screen.
        ModuleSelectManager.getInstance().destroy();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Also reached on return from the app settings screen, so permissions granted there take
        // effect.
        // Once the screen is set up, its editor stays: a second one would take its place empty.
        if (mEditor == null && checkPermissionss()) {
            initObject();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("88", "fail to make QuariviaVideoModulePickFragment ");
        super.onActivityResult(requestCode, resultCode, data);
        // The custom result code 200 clears the module selection and closes this screen. RESULT_OK
        // is passed back to this screen's caller before closing. Any other result leaves the
        // screen open.
        if (requestCode == REQUEST_EDIT_CODE && resultCode == 200) {
            ModuleSelectManager.getInstance().destroy();
            this.finish();

        } else if (requestCode == REQUEST_EDIT_CODE && resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            this.finish();

        }
    }

    private boolean checkPermissionss() {
        // Below API 23 permissions are granted at install time, so the method returns true
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> requestPermissionList = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            // Only the missing permissions are requested, for example just READ_EXTERNAL_STORAGE
            // when write access is held. The request is asynchronous, so false tells the caller to
            // wait.
            if (requestPermissionList.size() != 0) {
                ActivityCompat.requestPermissions(this, requestPermissionList.toArray(new String[]{}), REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_PERMISSION_CODE: {
                // An empty result runs nothing and leaves the counter at zero.
                if (grantResults.length == 0) {
                    break;
                }
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        mGrantedCount++;
                    }
                }
                // For example, two permissions asked with one denied gives 1 against 2, so the
                // dialog opens instead of setup.
                if (mGrantedCount == permissions.length) {
                    // 初始化 相关对象
                    initObject();
                } else {
                    startPermissionsActivity();
                }
                // Reset so the next result counts from zero.
                mGrantedCount = 0;
                break;
            }
            default: {
                break;
            }
        }
    }

    private void startPermissionsActivity() {
        // The dialog asks for storage access and explains how to allow it on the app information
        // page. Confirming opens that page; cancelling closes this screen with a slide-down exit.
        DialogQuan dialogQuan = new DialogQuan(this, "您需要打开存储访问权限", "进入应用信息页面后，打开权限一栏，选择存储，点击允许即可", "设 置", true, true);
        dialogQuan.SetOnSuccessListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        dialogQuan.SetOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
            }
        });
        dialogQuan.show();

    }

    /**
     * 展示设置应用信息 界面 让用户手动打开应用权限
     */
    private void startAppSettings() {
        // Opens this app's own details page in system settings, addressed by a package: scheme
        // URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }
}
