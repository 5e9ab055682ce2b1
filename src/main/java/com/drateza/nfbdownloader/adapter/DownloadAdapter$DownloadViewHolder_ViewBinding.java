/*
 * Fills the eight public view fields of DownloadAdapter's row holder from an inflated row view.
 * Each field is looked up by resource id and cast to its widget type. ButterKnife.bind, called in
 * the holder's constructor, finds this class by adding _ViewBinding to the holder's binary name,
 * so every field is set before the adapter binds any data.
 */
package com.drateza.nfbdownloader.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drateza.nfbdownloader.R;

import butterknife.internal.Utils;

public class DownloadAdapter$DownloadViewHolder_ViewBinding implements Unbinder
{
    public DownloadAdapter$DownloadViewHolder_ViewBinding(final DownloadAdapter.DownloadViewHolder holder, final View view) {
        // If the layout lacks an id, or the view is of another type, the lookup throws, and the
        // message names the quoted field.
        holder.ivPreview = Utils.findRequiredViewAsType(view, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
        holder.txtTitle = Utils.findRequiredViewAsType(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
        holder.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        holder.actionButton = Utils.findRequiredViewAsType(view, R.id.action_button, "field 'actionButton'", Button.class);
        holder.txtDownloadSpeed = Utils.findRequiredViewAsType(view, R.id.txt_download_speed, "field 'txtDownloadSpeed'", TextView.class);
        holder.txtProgress = Utils.findRequiredViewAsType(view, R.id.txt_progress, "field 'txtProgress'", TextView.class);
        holder.txtAuthor = Utils.findRequiredViewAsType(view, R.id.txt_author, "field 'txtAuthor'", TextView.class);
        holder.txtTemaningTime = Utils.findRequiredViewAsType(view, R.id.txt_temaning_time, "field 'txtTemaningTime'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
