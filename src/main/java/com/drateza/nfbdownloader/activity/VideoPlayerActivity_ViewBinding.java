/*
 * Fills VideoPlayerActivity's annotated andExoPlayerView field when ButterKnife.bind runs. The
 * lookup throws if the layout has no view with that id of type JzvdStd.
 */
package com.drateza.nfbdownloader.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.drateza.nfbdownloader.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
    public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View view) {
        target.andExoPlayerView = Utils.findRequiredViewAsType(view, R.id.andExoPlayerView, "field 'andExoPlayerView'", JzvdStd.class);
    }

    @Override
    public void unbind() {

    }
}
