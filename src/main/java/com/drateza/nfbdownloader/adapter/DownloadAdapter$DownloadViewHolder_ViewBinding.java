package com.drateza.nfbdownloader.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drateza.nfbdownloader.R;

import f.b.a;

/**
 * Each holder field is set from its view id in download_item_layout. A field the adapter reads but
 * that is not listed here stays null.
 */
public class DownloadAdapter$DownloadViewHolder_ViewBinding implements Unbinder
{
    public DownloadAdapter$DownloadViewHolder_ViewBinding(final DownloadAdapter.DownloadViewHolder holder, final View view) {
        holder.ivPreview = a.c(view, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
        holder.txtTitle = a.c(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
        holder.progressBar = a.c(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        holder.actionButton = a.c(view, R.id.action_button, "field 'actionButton'", Button.class);
        holder.txtDownloadSpeed = a.c(view, R.id.txt_download_speed, "field 'txtDownloadSpeed'", TextView.class);
        holder.txtProgress = a.c(view, R.id.txt_progress, "field 'txtProgress'", TextView.class);
        holder.txtAuthor = a.c(view, R.id.txt_author, "field 'txtAuthor'", TextView.class);
        holder.txtTemaningTime = a.c(view, R.id.txt_temaning_time, "field 'txtTemaningTime'", TextView.class);
    }
}
