/*
 * Looks up each view the preview dialog uses in the inflated layout by its id and assigns it to
 * the matching public field of the fragment. ButterKnife.bind finds this class by the target's
 * class name plus _ViewBinding. Utils.findRequiredViewAsType throws when an id is absent or the
 * view has another type, and its message names the field.
 */
package com.drateza.nfbdownloader.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drateza.nfbdownloader.R;

import butterknife.internal.Utils;

public class DownloadPreviewDialogFragment_ViewBinding implements Unbinder {
    /**
     * All lookups run in the constructor, so the fields are filled as soon as the binding object
     * exists. progressHorizontal is looked up by the appintro library's id rather than the app's.
     */
    public DownloadPreviewDialogFragment_ViewBinding(DownloadPreviewDialogFragment target, View view) {
        super();
        target.txtDownloadType = Utils.findRequiredViewAsType(view, R.id.txtDownloadType, "field 'txtDownloadType'", TextView.class);
        target.txtAuthor = Utils.findRequiredViewAsType(view, R.id.txtAuthor, "field 'txtAuthor'", TextView.class);
        target.txtSize = Utils.findRequiredViewAsType(view, R.id.txtSize, "field 'txtSize'", TextView.class);
        target.txtTitle = Utils.findRequiredViewAsType(view, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.edtUrl = Utils.findRequiredViewAsType(view, R.id.edtUrl, "field 'edtUrl'", EditText.class);
        target.btnClose = Utils.findRequiredViewAsType(view, R.id.btnClose, "field 'btnClose'", ImageButton.class);
        target.btnPasteLink = Utils.findRequiredViewAsType(view, R.id.btnPasteLink, "field 'btnPasteLink'", Button.class);
        target.btnUrlExtract = Utils.findRequiredViewAsType(view, R.id.btnUrlExtract, "field 'btnUrlExtract'", Button.class);
        target.ivPreview = Utils.findRequiredViewAsType(view, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
        target.progressHorizontal = Utils.findRequiredViewAsType(view, com.github.appintro.R.id.progress_horizontal, "field 'progressHorizontal'", ProgressBar.class);
        target.downloadButtonLayout = Utils.findRequiredViewAsType(view, R.id.downloadButtonLayout, "field 'downloadButtonLayout'", LinearLayout.class);
        target.previewDetailLayout = Utils.findRequiredViewAsType(view, R.id.previewDetailLayout, "field 'previewDetailLayout'", RelativeLayout.class);
        target.qualityLayout = Utils.findRequiredViewAsType(view, R.id.qualityLayout, "field 'qualityLayout'", LinearLayout.class);
    }

    /**
     * Releases nothing, so after unbinding the fragment's fields still hold their views.
     */
    @Override
    public void unbind() {
    }
}
