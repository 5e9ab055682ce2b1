/*
 * Gives every screen that extends it one loading dialog, a ProgressFragment created with the
 * activity. All four methods end in its showProgress or dismissProgress, with the context the
 * caller passes.
 */
package app.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ProgressFragment;

/**
 * Shows and hides the loading dialog; showProgress and hideProgress are other names for the same.
 */
public class BaseActivity extends AppCompatActivity {
    public ProgressFragment loading = new ProgressFragment();

    public void showLoading(Context ctx) {
        loading.showProgress(ctx);
    }

    public void hideLoading(Context ctx) {
        loading.dismissProgress(ctx);
    }

    public void showProgress(Context ctx) {
        showLoading(ctx);
    }

    public void hideProgress(Context ctx) {
        hideLoading(ctx);
    }
}
