/*
 * Builds an RxFragment from the launching intent, passing the data uri as a string under
 * "image_url" and the "type" extra as arguments. RxFragment hands its output back through
 * startResultActivity, which returns the uri with RESULT_OK and closes the activity.
 */
package com.quarivia.dou.android.ui.cropview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quarivia.dou.android.R;
import com.quarivia.dou.android.utils.StatusBarUtil;

/**
 * Hosts RxFragment for the image passed in the intent data and returns the resulting uri
 */

public class RxActivity extends AppCompatActivity {
  private static final String TAG = RxActivity.class.getSimpleName();

  private Toolbar toolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_basic);

    RxFragment fragment = new RxFragment();

    Bundle bundle=new Bundle();
    // String.valueOf turns a missing data uri into the text "null" rather than null.
    bundle.putString("image_url",String.valueOf
            (getIntent().getData()));
    bundle.putString("type", getIntent().getStringExtra("type"));
    fragment.setArguments(bundle);



    // On recreation the fragment manager restores the earlier fragment, so the new one built above
    // is only added on first creation.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
          .commitAllowingStateLoss();
      // Runs the replace at once so the fragment is attached before onCreate returns.
      getSupportFragmentManager().executePendingTransactions();
    }

    toolbar = (Toolbar) findViewById(R.id.toolbar);
    StatusBarUtil.immersive(this);
    StatusBarUtil.setPaddingSmart(this, toolbar);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override public boolean onSupportNavigateUp() {
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  /**
   * @param uri get the final resulted uri
   */
  public void startResultActivity(Uri uri) {
    // Skips setting a result once the activity is already closing.
    if (isFinishing()) return;

    Intent result = new Intent();
    result.setData(uri);
    setResult(Activity.RESULT_OK, result);
    finish();
  }

}
