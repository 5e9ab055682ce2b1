/*
 * Finds each required view in the given root by id and assigns it to the matching public field of
 * BrowserActivity. Utils.findRequiredViewAsType fails when an id is missing or the view has
 * another type, and its message names the field.
 */
package com.drateza.nfbdownloader.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drateza.nfbdownloader.R;
import com.google.android.gms.ads.AdView;

import butterknife.internal.Utils;

public class BrowserActivity_ViewBinding implements Unbinder {
  public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivForward = Utils.findRequiredViewAsType(source, R.id.ivForward, "field 'ivForward'", ImageView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDomain = Utils.findRequiredViewAsType(source, R.id.txtDomain, "field 'txtDomain'", TextView.class);
    target.btnFacebook = Utils.findRequiredViewAsType(source, R.id.btnFacebook, "field 'btnFacebook'", ImageView.class);
    target.btnInstagram = Utils.findRequiredViewAsType(source, R.id.btnInstagram, "field 'btnInstagram'", ImageView.class);
    target.btnTwitter = Utils.findRequiredViewAsType(source, R.id.btnTwitter, "field 'btnTwitter'", ImageView.class);
    target.btnYoutube = Utils.findRequiredViewAsType(source, R.id.btnYoutube, "field 'btnYoutube'", ImageView.class);
    // The progress bar id comes from the appintro library's R class, matching the annotation on
    // the field.
    target.progressHorizontal = Utils.findRequiredViewAsType(source, com.github.appintro.R.id.progress_horizontal, "field 'progressHorizontal'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.smartBanner = Utils.findRequiredViewAsType(source, R.id.smart_banner, "field 'smartBanner'", AdView.class);
    target.rlViewPreview = Utils.findRequiredViewAsType(source, R.id.rlViewPreview, "field 'rlViewPreview'", RelativeLayout.class);
    target.rlUrl = Utils.findRequiredViewAsType(source, R.id.rlUrl, "field 'rlUrl'", RelativeLayout.class);
    target.editTextUrl = Utils.findRequiredViewAsType(source, R.id.editTextUrl, "field 'editTextUrl'", EditText.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btnClear, "field 'btnClear'", Button.class);
  }

  /**
   * Does nothing, so the activity keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
