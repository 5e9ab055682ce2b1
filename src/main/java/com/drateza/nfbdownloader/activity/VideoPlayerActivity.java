/*
 * Plays a single video in a JzvdStd player. The source is the url extra or, when a download_id
 * extra is present, the stored DownloadItem's file under Constants.DOWNLOAD_PATH. The Realm
 * instance is opened in onCreate and closed in onDestroy. Playback is released on pause, and the
 * back key goes to the player first.
 */
package com.drateza.nfbdownloader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.drateza.nfbdownloader.Application;
import com.drateza.nfbdownloader.R;

import app.video.downloader.data.model.DownloadItem;
import app.util.Constants;

import io.realm.Realm;
import io.realm.RealmQuery;

public class VideoPlayerActivity extends AppCompatActivity {

    public String videoUrl;
    @BindView(R.id.andExoPlayerView)
    public JzvdStd andExoPlayerView;
    public Realm realm;

    /**
     * Sets only the url extra. To play a saved download, the caller must add the download_id extra
     * itself.
     */
    public static Intent createIntent(String url) {
        Intent intent = new Intent(Application.getInstance(), VideoPlayerActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        realm = Realm.getDefaultInstance();
        if (getIntent().hasExtra("url")) {
            videoUrl = getIntent().getStringExtra("url");
        }
        // This check runs after the url check, so a matching item overrides any url extra. If no
        // item matches, videoUrl keeps the url extra, or stays null if there was none.
        if (getIntent().hasExtra("download_id")) {
            int id = getIntent().getIntExtra("download_id", 0);
            RealmQuery<DownloadItem> realmQuery = realm.where(DownloadItem.class);
            realmQuery.c("id", id);
            DownloadItem realmDownloadItem = realmQuery.i();
            if (realmDownloadItem != null){
                videoUrl = Constants.DOWNLOAD_PATH + realmDownloadItem.getFileName();
            }

        }
        andExoPlayerView.setUp(videoUrl, Application.getContext().getString(R.string.app_name));
        andExoPlayerView.bottomProgressBar.setVisibility(View.GONE);
        // Clicking the start button begins playback as soon as the screen opens, without waiting
        // for the user.
        andExoPlayerView.startButton.performClick();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress returns true, the player has handled the press and the activity
        // stays open. Otherwise the activity closes as normal.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player on pause so that playback does not continue after the screen is
        // left.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance that onCreate opened.
        realm.close();
    }
}
