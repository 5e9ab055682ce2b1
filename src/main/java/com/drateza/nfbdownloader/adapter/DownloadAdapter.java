/*
 * Shows Fetch downloads as RecyclerView rows and pairs each one with a DownloadItem record from
 * Realm, which supplies the title, author, size and thumbnail. The list it holds is the same list
 * object its owner passes in. updateDownload and addOrUpdateDownload change that list in place,
 * then tell the view about the exact row or about the whole set. onBindViewHolder reads each row's
 * status to choose between progress views and author views, and to set the action button. Button
 * taps and a confirmed delete from the long-press dialog reach the DownloadActionListener as
 * download ids. Rows leave the list only when updateDownload sees a REMOVED or DELETED status.
 */
package com.drateza.nfbdownloader.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drateza.nfbdownloader.R;
import com.drateza.nfbdownloader.activity.VideoPlayerActivity;
import com.tonyodev.fetch2.Download;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.util.PreferenceUtils;
import app.video.common.data.DownloadActionListener;
import app.video.downloader.data.model.DownloadItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tonyodev.fetch2.Status;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder>{
    public Context context;
    public List<Download> downloads = new ArrayList<>();
    /**
     * Opened once per adapter from the default configuration and used on the binding thread for
     * both the reads and the writes in onBindViewHolder.
     */
    public Realm realm;
    public DownloadActionListener actionListener;

    public DownloadAdapter(Context context, List<Download> downloads,DownloadActionListener actionListener) {
        this.context = context;
        this.downloads = downloads;
        this.actionListener = actionListener;
        this.realm = Realm.getDefaultInstance();
    }

    /**
     * Acts on the first row whose id matches; an id with no row is ignored. For ids [7, 3, 5], a
     * DELETED update for 3 removes position 1 and leaves [7, 5], while a DOWNLOADING update for 3
     * replaces position 1 and rebinds only that row.
     */
    public void updateDownload(Download download,long etaInMilliSeconds,long downloadedBytesPerSecond){

        for(int pos = 0; pos < downloads.size();pos++){
            if(downloads.get(pos).getId() == download.getId()){
                switch (download.getStatus()){
                    case REMOVED:
                    case DELETED:
                        downloads.remove(pos);
                        notifyItemRemoved(pos);
                        break;
                    default:
                        downloads.set(pos,download);
                        notifyItemChanged(pos);
                        break;
                }

               // Leaves the loop after the first match; after a removal, pos would otherwise go on
               // to index the shifted list.
               break;
            }
        }
    }
    @Override
    public int getItemCount() {
        return downloads.size();
    }

    /**
     * A known id replaces its row in place, and a new one goes to the top. With ids [7, 5], adding
     * 9 gives [9, 7, 5]; every position shifts, so the whole set is refreshed rather than one row.
     */
    public void addOrUpdateDownload(final Download download){
        boolean exists = false;
        int pos = 0;
        // pos lives outside the loop so that after break it still holds the matching index used by
        // set below.
        for(pos = 0;pos < downloads.size();pos++){
            if(downloads.get(pos).getId() == download.getId()){
                exists = true;
                break;
            }
        }

        if(exists){
            downloads.set(pos,download);
            notifyItemChanged(pos);
        } else{
            downloads.add(0,download);
            notifyDataSetChanged();
        }

    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.download_item_layout,parent,false);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DownloadViewHolder holder, int position) {

        final Download download = downloads.get(position);
        Log.e("adsfasdf",download.getFile()+" dasfasdf "+download.getId());
        // The query on the "link" field with the download's URL may yield a record, whose download
        // id is then written inside a transaction. This runs on every bind, so each rebind repeats
        // the write before the "id" lookup below.
        RealmQuery<DownloadItem> query = realm.where(DownloadItem.class);
        query.d("link",download.getUrl());
        DownloadItem video = query.i();
        if(video != null){
            realm.beginTransaction();
            video.setDownloadId(download.getId());
            realm.t1(video);
            realm.u();
        }
        // The record found here fills the thumbnail, title, author and size; when there is none,
        // those views keep what this recycled holder last showed.
        RealmQuery<DownloadItem> query1 = realm.where(DownloadItem.class);
        query1.c("id",download.getId());
        final DownloadItem videoRecord = query1.i();
        if(videoRecord != null){
            // CenterCrop runs before RoundedCorners, so the 16-pixel corners are cut from the
            // already cropped image.
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new CenterCrop(),new RoundedCorners(16));

            if(!videoRecord.getThumbnailUrl().equals("")){
                Glide.with(context).load(videoRecord.getThumbnailUrl().replace("http:","https:")).apply(requestOptions).error(R.drawable.ic_no_media).listener(new RequestListener<Drawable>(){

                    // Returning false from both callbacks lets Glide carry on as usual, setting
                    // the error drawable or the loaded image on the target.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.ivPreview);
            }else if(download.getStatus() == Status.COMPLETED){
                // With no thumbnail URL, a finished download gets a small frame taken from its
                // local file; an unfinished one falls to the placeholder below.
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(download.getFile(),
                        MediaStore.Video.Thumbnails.MICRO_KIND);
                holder.ivPreview.setImageBitmap(bMap);
            }  else{
                holder.ivPreview.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_no_media));
            }

            // Html.FROM_HTML_MODE_COMPACT exists from API 24, so older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txtTitle.setText(Html.fromHtml(videoRecord.getTitle(),Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.txtTitle.setText(Html.fromHtml(videoRecord.getTitle()));
            }
            holder.txtAuthor.setText(videoRecord.getAuthor());
            // For an unfinished download, the ETA set a few lines down replaces this size text, so
            // only completed rows keep showing the size.
            holder.txtTemaningTime.setText("Size : "+videoRecord.getSize());
        }

        int progress;
        if (download.getStatus() != Status.COMPLETED) {
            progress = download.getProgress();
            // A progress of -1 is shown as 0, so the bar and the percent text read 0% instead of a
            // negative value.
            if (progress == -1) {
                progress = 0;
            }
            holder.progressBar.setProgress(progress);
            holder.txtProgress.setText(context.getString(R.string.percent_progress, progress));
            holder.txtTemaningTime.setText(PreferenceUtils.formatEta(context,download.getEtaInMilliSeconds()));
            holder.txtDownloadSpeed.setText(PreferenceUtils.formatSpeed(context,download.getDownloadedBytesPerSecond()));

            // Both branches set all four visibilities, since a recycled holder may last have shown
            // the other state.
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.txtProgress.setVisibility(View.VISIBLE);
            holder.txtDownloadSpeed.setVisibility(View.VISIBLE);
            holder.txtAuthor.setVisibility(View.INVISIBLE);
        } else {
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.txtProgress.setVisibility(View.INVISIBLE);
            holder.txtDownloadSpeed.setVisibility(View.INVISIBLE);
            holder.txtAuthor.setVisibility(View.VISIBLE);
        }

        // Each listed status sets the text, the enabled state and the listener together; any other
        // status leaves whatever an earlier bind set on this recycled holder.
        switch (download.getStatus()){
            case COMPLETED:
                holder.actionButton.setText(R.string.view);
                holder.actionButton.setEnabled(true);
                // Each listener captures this bind's download object, so a tap acts on the id the
                // row held when it was last bound.
                holder.actionButton.setOnClickListener(view -> onPlayClick(download,view));
                break;
            case FAILED:
                holder.actionButton.setText(R.string.retry);
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(view -> onRetryClick(holder,download,view));

                break;
            case PAUSED:
                holder.actionButton.setText(R.string.resume);
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(view -> onResumeClick(holder,download,view));
                break;
            case DOWNLOADING:
            case QUEUED:
                holder.actionButton.setText(R.string.pause);
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(view ->  onPauseClick(holder,download,view));
                break;
            case ADDED:
                holder.actionButton.setText(R.string.download);
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(view -> onAddedClick(holder,download,view));
                break;

        }


        // Returning true consumes the long press, so no ordinary click follows it on this row.
        holder.itemView.setOnLongClickListener(view -> {
            onItemLongClick(download,videoRecord,view);
            return true;
        });


    }

    /**
     * Pause and Download taps disable the button; each bind that sets a status's text enables it
     * again.
     */
    private void onRetryClick(DownloadViewHolder holder, Download download, View view) {
        // do retry
        holder.actionButton.setEnabled(true);
        // Only the id is sent; the row's text changes once a later update rebinds it.
        actionListener.retryItem(download.getId());
    }

    private void onResumeClick(DownloadViewHolder holder, Download download, View view) {
        // do resume
        holder.actionButton.setEnabled(true);
        actionListener.resumeItem(download.getId());
    }

    private void onPauseClick(DownloadViewHolder holder, Download download, View view) {
        // do pause
        holder.actionButton.setEnabled(false);
        actionListener.pauseItem(download.getId());
    }

    private void onAddedClick(DownloadViewHolder holder, Download download, View view) {
        holder.actionButton.setEnabled(false);
        // An ADDED download is started through resumeItem, the same call the Resume button uses.
        actionListener.resumeItem(download.getId());
    }

    /**
     * The record's title, or the file's name where there is no record, goes into the confirmation
     * text, and only the delete choice reaches removeItem.
     */
    private boolean onItemLongClick(Download download,DownloadItem videoRecord,View view){
        Uri fileUri = Uri.parse(download.getUrl());

        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.delete_confirm,videoRecord != null ? videoRecord.getTitle() : new File(download.getFile()).getName()))
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                    onDeleteConfirmed(download,dialogInterface, i);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();

        return true;
    }


    private void onPlayClick(Download download,View view) {
        Uri fileUri = Uri.fromFile(new File(download.getFile()));
        // The player gets the downloaded file's local path and is started from the adapter's
        // context.
        context.startActivity(VideoPlayerActivity.createIntent(download.getFile()));
    }

    private void onDeleteConfirmed(Download download,DialogInterface dialogInterface, int i) {
        // Only the id goes to the listener; the row stays until an update with REMOVED or DELETED
        // status reaches updateDownload.
        actionListener.removeItem(download.getId());
    }


    /**
     * Inner holder whose public fields are filled by ButterKnife in its constructor, so they are
     * all set before onBindViewHolder uses them.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.iv_preview)
        public ImageView ivPreview;
        @BindView(R.id.txt_title)
        public TextView txtTitle;
        @BindView(R.id.txt_author)
        public TextView txtAuthor;
        @BindView(R.id.progress_bar)
        public ProgressBar progressBar;
        @BindView(R.id.action_button)
        public Button actionButton;
        @BindView(R.id.txt_download_speed)
        public TextView txtDownloadSpeed;
        @BindView(R.id.txt_progress)
        public TextView txtProgress;
        @BindView(R.id.txt_temaning_time)
        public TextView txtTemaningTime;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            // bind looks up DownloadAdapter$DownloadViewHolder_ViewBinding by the holder's binary
            // name and throws if the row layout lacks any of the bound ids.
            ButterKnife.bind(this,itemView);
        }
    }


}
