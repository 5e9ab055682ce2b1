/*
 * Runs the first-launch intro as two slides, a placeholder and then a permission slide, with a
 * flow transition and themed button and indicator colors. The activity closes when either skip or
 * done is pressed.
 */
package com.drateza.nfbdownloader.activity;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drateza.nfbdownloader.Application;
import com.drateza.nfbdownloader.R;
import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroPageTransformerType;

import app.ui.PermissionFragment;
import app.ui.PlaceholderFragment;
import app.util.PreferenceUtils;

public class IntroActivity extends AppIntro {
    /**
     * Kept in a field so permission results can be passed to it from this activity.
     */
    public PermissionFragment permissionFragment = new PermissionFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Single fragments
        addSlide(new PlaceholderFragment());
        addSlide(permissionFragment);
        setTransformer(AppIntroPageTransformerType.Flow.INSTANCE);

        // Change the color of the skip/done buttons.
        setColorSkipButton(ContextCompat.getColor(Application.getContext(), R.color.colorPrimaryDark));
        setColorDoneText(ContextCompat.getColor(Application.getContext(), R.color.colorPrimaryDark));
        setIndicatorColor(ContextCompat.getColor(Application.getContext(), R.color.colorPrimaryDark), ContextCompat.getColor(Application.getContext(), R.color.black_overlay));
        // The first_login flag is saved as soon as the intro is created, before the user finishes
        // or skips it.
        PreferenceUtils.saveBoolean("first_login", true, Application.getContext());
    }

    /**
     * The permission slide asks through this activity, so its helper gets the answer from here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionFragment.permissionRequest.a(permissions, grantResults);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Skip and done both just finish, returning to whatever activity is below.
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }
}
