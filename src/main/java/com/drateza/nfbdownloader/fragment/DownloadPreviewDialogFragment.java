/*
 * Shows a dialog that turns a link, a page's HTML, or a YouTube extraction into preview details
 * and download and watch buttons. onCreateDialog binds the views with ButterKnife, then picks a
 * mode from its arguments. Links go through processUrl, which builds buttons for a direct
 * fbcdn.net file or hands Facebook and YouTube page links to EventPoster and closes. HTML goes to
 * an ExtractorTask whose onExtracted fills the preview and calls addQualityButtons, and the
 * YouTube mode reads Application.youtubeExtraction and calls addYoutubeFormatButtons. Download
 * buttons post the chosen URL, name and size as an event, then close through dismissDialog, which
 * clears the application's preview-showing flag.
 */
package com.drateza.nfbdownloader.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drateza.nfbdownloader.Application;
import com.drateza.nfbdownloader.R;
import com.drateza.nfbdownloader.activity.BrowserActivity;
import com.drateza.nfbdownloader.activity.VideoPlayerActivity;

import app.event.EventPoster;
import app.event.YoutubeDownloadData;
import app.extractor.ExtractorTask;
import app.extractor.VideoInfo;
import app.model.YoutubeExtractionInfo;
import app.model.YoutubeFormat;
import app.util.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.Iterator;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog that previews a link and offers download and watch buttons. Its mode comes from the
 * argument keys set by the factory methods below; onCreateDialog checks them in the order url,
 * html, youtube, share, and only the first match applies.
 */
public class DownloadPreviewDialogFragment extends DialogFragment {

    /**
     * ButterKnife.bind in onCreateDialog fills this and the other bound views. Until then they are
     * null, so the methods below that touch views need onCreateDialog to have run first.
     */
    @BindView(R.id.btnPasteLink)
    public Button btnPasteLink;

    @BindView(R.id.btnClose)
    public ImageButton btnClose;

    @BindView(R.id.btnUrlExtract)
    public Button btnUrlExtract;

    @BindView(R.id.downloadButtonLayout)
    public LinearLayout downloadButtonLayout;

    @BindView(R.id.edtUrl)
    public EditText edtUrl;

    @BindView(R.id.ivPreview)
    public ImageView ivPreview;

    @BindView(R.id.previewDetailLayout)
    public RelativeLayout previewDetailLayout;

    @BindView(R.id.qualityLayout)
    public LinearLayout qualityLayout;

    /**
     * This id comes from the appintro library's R class rather than the app's, so the inflated
     * layout must hold a view with that id or binding throws.
     */
    @BindView(com.github.appintro.R.id.progress_horizontal)
    public ProgressBar progressHorizontal;

    @BindView(R.id.txtAuthor)
    public TextView txtAuthor;

    @BindView(R.id.txtDownloadType)
    public TextView txtDownloadType;

    @BindView(R.id.txtSize)
    public TextView txtSize;

    @BindView(R.id.txtTitle)
    public TextView txtTitle;

    /**
     * Holds the url argument once onCreateDialog starts processing it; starts empty rather than
     * null.
     */
    public String currentUrl = "";


    /**
     * No arguments, so onCreateDialog takes none of its branches and only the manual link entry
     * is usable.
     */
    public static DownloadPreviewDialogFragment create() {
        return new DownloadPreviewDialogFragment();
    }

    /**
     * A null or empty url falls through to the later checks in onCreateDialog, so pass a
     * non-empty string to get immediate processing.
     */
    public static DownloadPreviewDialogFragment createForUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        DownloadPreviewDialogFragment dialogFragment = new DownloadPreviewDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    /**
     * The details shown come from Application.getInstance().youtubeExtraction, not from the
     * arguments, so that value must be set before this dialog is shown.
     */
    public static DownloadPreviewDialogFragment createForYoutube() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("youtube", true);
        DownloadPreviewDialogFragment dialogFragment = new DownloadPreviewDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * A non-empty url only prefills the URL field and shows the manual entry row. Nothing is
     * extracted until the extract button is tapped.
     */
    public static DownloadPreviewDialogFragment createForShare(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("share", url);
        DownloadPreviewDialogFragment dialogFragment = new DownloadPreviewDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * onCreateDialog hands a non-empty html string to loadFacebookVideo and hides the manual entry
     * row. An empty string falls through to the later argument checks.
     */
    public static DownloadPreviewDialogFragment createForHtml(String html) {
        Bundle bundle = new Bundle();
        bundle.putString("html", html);
        DownloadPreviewDialogFragment dialogFragment = new DownloadPreviewDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Fills the preview area from an extraction that is already done, then rebuilds qualityLayout
     * with one button per format. It reads the title, author, thumbnail URL and formats from the
     * argument, so the argument must not be null.
     */
    public final void showYoutubeDetails(YoutubeExtractionInfo youtubeExtractionInfo) {
        progressHorizontal.setVisibility(View.GONE);
        String fileName = "";
        // Titles longer than 55 characters keep only their first 55 before ".mp4" is added, so a
        // 70-character title becomes a 59-character name. This name is only displayed; each format
        // button builds its own.
        if (youtubeExtractionInfo.getTitle().length() > 55) {
            fileName = youtubeExtractionInfo.getTitle().substring(0, 55) + "." + "mp4";
        } else {
            fileName = youtubeExtractionInfo.getTitle() + "." + "mp4";
        }

        txtDownloadType.setText("YouTube Download");
        txtAuthor.setText(youtubeExtractionInfo.getAuthor());
        Log.e("dafaf", "dfasfasf" + fileName);
        // The flags overload of Html.fromHtml exists from API 24, and older releases use the
        // one-argument form. Either way the title is parsed as HTML, so entities such as &amp;
        // show decoded.
        if (Build.VERSION.SDK_INT >= 24) {
            txtTitle.setText(Html.fromHtml(fileName, Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtTitle.setText(Html.fromHtml(fileName));
        }

        txtSize.setVisibility(View.INVISIBLE);

        RequestOptions coverOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(16));

        // String.replace turns every "http:" in the thumbnail URL into "https:". A failed load
        // shows ic_no_media instead.
        Glide.with(getActivity())
                .load(youtubeExtractionInfo.getThumbnailUrl().replace("http:", "https:"))
                .apply(coverOptions)
                .error(R.drawable.ic_no_media)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, which lets Glide go on with its normal
                    // handling: it sets the image on success and applies the error drawable on
                    // failure.
                    @Override
                    public boolean onResourceReady(
                        Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(ivPreview);

        previewDetailLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps a repeated call from stacking a second set of format buttons under
        // the first.
        qualityLayout.removeAllViews();

        this.addYoutubeFormatButtons(youtubeExtractionInfo);

    }

    /**
     * Builds the AlertDialog around the inflated layout. View setup, the mode chosen from the
     * arguments and the three click listeners all happen here, so the methods that touch views
     * rely on this having run.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The parent is null because the AlertDialog supplies the container. The annotation
        // silences lint's warning about that.
        @SuppressLint({"InflateParams"})
        View view = inflater.inflate(R.layout.dialog_download_preview, null);
        // Binding has to come before the first field access just below, or progressHorizontal and
        // the other views are still null.
        ButterKnife.bind(this, view);

        builder.setView(view);
        builder.setCancelable(false);

        // Both start hidden, and each branch below turns on only what its mode needs.
        progressHorizontal.setVisibility(View.GONE);
        previewDetailLayout.setVisibility(View.GONE);

        if (getArguments() != null && getArguments().getString("url") != null && getArguments().getString("url").length() > 0) {
            currentUrl = getArguments().getString("url");
            this.downloadButtonLayout.setVisibility(View.GONE);
            // For facebook.com, fb.com, fb.watch and YouTube watch links, processUrl posts an
            // extractor event and dismisses at once. An fbcdn.net link gets its buttons here, and
            // any other link changes nothing.
            this.processUrl(currentUrl);

        } else if (getArguments() != null && getArguments().getString("html") != null && getArguments().getString("html").length() > 0) {
            this.downloadButtonLayout.setVisibility(View.GONE);
            this.loadFacebookVideo(getArguments().getString("html"));

        } else if (getArguments() != null && getArguments().getBoolean("youtube")) {
            this.downloadButtonLayout.setVisibility(View.GONE);
            this.previewDetailLayout.setVisibility(View.VISIBLE);
            this.showYoutubeDetails(Application.getInstance().youtubeExtraction);

        } else if (getArguments() != null && getArguments().getString("share") != null && getArguments().getString("share").length() > 0) {
            this.downloadButtonLayout.setVisibility(View.VISIBLE);
            edtUrl.setText(getArguments().getString("share"));

        }

        // Replaces the field's text with the clipboard's text, if there is any. Nothing is
        // extracted until the extract button is tapped.
        btnPasteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) DownloadPreviewDialogFragment.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard.hasText()) {
                    edtUrl.setText(clipboard.getText().toString());
                }

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadPreviewDialogFragment.this.dismissDialog();
            }
        });

        btnUrlExtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtUrl.getText().toString().contains("https://")) {
                    extractUrl(DownloadPreviewDialogFragment.this, edtUrl.getText().toString());
                }

            }
        });

        return builder.create();
    }

    /**
     * Static wrapper that runs processUrl on the given fragment. The extract button's listener
     * calls it with this dialog.
     */
    public static void extractUrl(DownloadPreviewDialogFragment downloadPreviewDialogFragment, String url) {
        downloadPreviewDialogFragment.processUrl(url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies its own cancelable setting to its dialog, so back presses and
        // outside taps never close it. Closing goes through dismissDialog.
        this.setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Wraps the six values in a YoutubeDownloadData and posts it as a sticky event on the default
     * EventBus. EventBus keeps the latest sticky event and hands it to subscribers that register
     * later. The download buttons call this directly and pass the file name both as the first
     * value and as the file name.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void sendBroadcast(String videoId, String title, String url, String format, String fileName, String thumbnailUrl) {
        Log.e("dsafads", "dsafasfasd " + url);
        EventBus.getDefault().postSticky(new YoutubeDownloadData(videoId, title, url, format, fileName, thumbnailUrl));
    }

    /**
     * Used for a direct fbcdn.net file. It adds a download button labelled with the size that
     * PreferenceUtils reports for the URL, then a Watch button. The formatted size goes out as the
     * event's format value, and Watch opens VideoPlayerActivity without closing the dialog.
     */
    public void addSingleVideoButtons(String url) {
        String quality = PreferenceUtils.formatSize(PreferenceUtils.getUrlFileSize(url));

        Button singleDownloadBtn = new Button(getActivity());
        singleDownloadBtn.setText("Download Video (" + quality + ")");
        singleDownloadBtn.setAllCaps(false);
        singleDownloadBtn.setHeight(60);
        singleDownloadBtn.setLayoutParams(PreferenceUtils.createLayoutParams(5, 5, 5, 5));
        singleDownloadBtn.setBackgroundColor(ContextCompat.getColor(Application.getContext(), R.color.download_button));
        singleDownloadBtn.setTextColor(ContextCompat.getColor(Application.getContext(), R.color.white));
        singleDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A random UUID gives each tap its own name, mVideo_ followed by the 36-character
                // UUID and .mp4. The title and thumbnail are sent as empty strings.
                String fileName = "mVideo_" + UUID.randomUUID().toString() + ".mp4";
                sendBroadcast(fileName, "", url, quality, fileName, "");
                DownloadPreviewDialogFragment.this.dismissDialog();
            }
        });
        qualityLayout.addView(singleDownloadBtn);

        Button singleDownloadBtnForPlay = new Button(getActivity());
        singleDownloadBtnForPlay.setText("Watch");
        singleDownloadBtnForPlay.setAllCaps(false);
        singleDownloadBtnForPlay.setHeight(60);
        singleDownloadBtnForPlay.setLayoutParams(PreferenceUtils.createLayoutParams(5, 5, 5, 5));
        singleDownloadBtnForPlay.setBackgroundColor(ContextCompat.getColor(Application.getContext(), R.color.watch_button));
        singleDownloadBtnForPlay.setTextColor(ContextCompat.getColor(Application.getContext(), R.color.white));
        singleDownloadBtnForPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadPreviewDialogFragment.this.startActivity(VideoPlayerActivity.createIntent(url));
            }
        });
        qualityLayout.addView(singleDownloadBtnForPlay);
    }


    /**
     * Adds a download button for each of the HD, SD and audio URLs that is non-null, then a Watch
     * button that is always added. Each label shows the size PreferenceUtils reports for its URL,
     * and that size is also sent as the event's format value. A download name is the first 55
     * characters of the file name, a suffix, and then the removal of the characters \ > < " | * ?
     * % : # and /. For example, "Clip: part 1" with format mp4 becomes "Clip part 1_HD.mp4".
     */
    public void addQualityButtons(VideoInfo videoInfo) {

        if (videoInfo.getHdUrl() != null) {
            String quality = PreferenceUtils.formatSize(PreferenceUtils.getUrlFileSize(videoInfo.getHdUrl()));
            Button hdBtn = new Button(getActivity());
            hdBtn.setText("HD Quality (" + quality + ")");
            hdBtn.setAllCaps(false);
            hdBtn.setHeight(60);

            // A size that formats to exactly "0" hides the HD button, though the button stays in
            // the layout. The SD button follows the same rule; the audio button does not.
            if (quality.equals("0")) {
                hdBtn.setVisibility(View.GONE);
            }

            hdBtn.setLayoutParams(PreferenceUtils.createLayoutParams(5, 5, 5, 5));
            hdBtn.setBackgroundColor(ContextCompat.getColor(Application.getContext(), R.color.download_button));
            hdBtn.setTextColor(ContextCompat.getColor(Application.getContext(), R.color.white));
            hdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String fileName = videoInfo.getFileName().length() > 55 ? videoInfo.getFileName().substring(0, 55) + "_HD." + videoInfo.getFormat() : videoInfo.getFileName() + "_HD." + videoInfo.getFormat();
                    // Stripping runs after truncation, so the final name can be shorter than 55
                    // characters plus the suffix.
                    fileName = fileName.replaceAll("[\\\\><\"|*?%:#/]", "");
                    sendBroadcast(fileName, videoInfo.getAuthor(), videoInfo.getHdUrl(), quality, fileName, videoInfo.getThumbnailUrl());
                    DownloadPreviewDialogFragment.this.dismissDialog();
                }
            });
            qualityLayout.addView(hdBtn);
        }

        if (videoInfo.getSdUrl() != null) {
            String quality = PreferenceUtils.formatSize(PreferenceUtils.getUrlFileSize(videoInfo.getSdUrl()));
            Button sdBtn = new Button(getActivity());
            sdBtn.setText("SD Quality (" + quality + ")");
            sdBtn.setAllCaps(false);
            sdBtn.setHeight(60);

            if (quality.equals("0")) {
                sdBtn.setVisibility(View.GONE);
            }

            sdBtn.setLayoutParams(PreferenceUtils.createLayoutParams(5, 5, 5, 5));
            sdBtn.setBackgroundColor(ContextCompat.getColor(Application.getContext(), R.color.download_button));
            sdBtn.setTextColor(ContextCompat.getColor(Application.getContext(), R.color.white));
            sdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fileName = videoInfo.getFileName().length() > 55 ? videoInfo.getFileName().substring(0, 55) + "_SD." + videoInfo.getFormat() : videoInfo.getFileName() + "_SD." + videoInfo.getFormat();
                    fileName = fileName.replaceAll("[\\\\><\"|*?%:#/]", "");
                    sendBroadcast(fileName, videoInfo.getAuthor(), videoInfo.getSdUrl(), quality, fileName, videoInfo.getThumbnailUrl());
                    DownloadPreviewDialogFragment.this.dismissDialog();
                }
            });
            qualityLayout.addView(sdBtn);
        }


        if (videoInfo.getAudioUrl() != null) {
            String quality = PreferenceUtils.formatSize(PreferenceUtils.getUrlFileSize(videoInfo.getAudioUrl()));
            Button audioBtn = new Button(getActivity());
            audioBtn.setText("Audio Download (" + quality + ")");
            audioBtn.setAllCaps(false);
            audioBtn.setHeight(60);
            audioBtn.setLayoutParams(PreferenceUtils.createLayoutParams(5, 5, 5, 5));
            audioBtn.setBackgroundColor(ContextCompat.getColor(Application.getContext(), R.color.download_button));
            audioBtn.setTextColor(ContextCompat.getColor(Application.getContext(), R.color.white));
            audioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String fileName = videoInfo.getFileName().length() > 55 ? videoInfo.getFileName().substring(0, 55) + "_Audio." + "mp3" : videoInfo.getFileName() + "_Audio." + "mp3";
                    fileName = fileName.replaceAll("[\\\\><\"|*?%:#/]", "");
                    sendBroadcast(fileName, videoInfo.getAuthor(), videoInfo.getAudioUrl(), quality, fileName, videoInfo.getThumbnailUrl());
                    DownloadPreviewDialogFragment.this.dismissDialog();
                }
            });
            qualityLayout.addView(audioBtn);
        }


        Button watchBtn = new Button(getActivity());
        watchBtn.setText("Watch");
        watchBtn.setAllCaps(false);
        watchBtn.setHeight(60);
        watchBtn.setLayoutParams(PreferenceUtils.createLayoutParams(5, 5, 5, 5));
        watchBtn.setBackgroundColor(ContextCompat.getColor(Application.getContext(), R.color.watch_button));
        watchBtn.setTextColor(ContextCompat.getColor(Application.getContext(), R.color.white));
        watchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String videoFile = "";
                // HD is used when it is non-empty, and a null or empty HD URL falls back to SD.
                // Unlike the single-video Watch button, this one also closes the dialog.
                if (videoInfo.getHdUrl() != null && videoInfo.getHdUrl().length() > 0) {
                    videoFile = videoInfo.getHdUrl();

                } else {
                    videoFile = videoInfo.getSdUrl();
                }

                DownloadPreviewDialogFragment.this.startActivity(VideoPlayerActivity.createIntent(videoFile));
                DownloadPreviewDialogFragment.this.dismissDialog();
            }
        });
        qualityLayout.addView(watchBtn);

    }

    /**
     * Adds one button per format, in the list's order, labelled with the format's own label; an
     * empty list adds none. Here the size is looked up when a button is tapped, not when it is
     * built.
     */
    public final void addYoutubeFormatButtons(YoutubeExtractionInfo youtubeExtractionInfo) {
        Iterator<YoutubeFormat> it = youtubeExtractionInfo.getFormats().iterator();
        while (it.hasNext()) {
            final YoutubeFormat format = it.next();
            Button audioBtn = new Button(getActivity());
            audioBtn.setText(format.getLabel());
            audioBtn.setAllCaps(false);
            audioBtn.setHeight(65);
            audioBtn.setLayoutParams(PreferenceUtils.createLayoutParams(5, 5, 5, 5));
            audioBtn.setBackgroundColor(ContextCompat.getColor(Application.getContext(), R.color.download_button));
            audioBtn.setTextColor(ContextCompat.getColor(Application.getContext(), R.color.white));
            audioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The suffix is _Audio for mp3 and an underscore plus the quality otherwise. A
                    // title "Song" with quality 720p and extension mp4 gives "Song_720p.mp4"; with
                    // an mp3 format it gives "Song_Audio.mp3".
                    String type = "";
                    if (format.getExtension().equals("mp3")) {
                        type = "_Audio";
                    } else {
                        type = "_" + format.getQuality();
                    }

                    String fileName = youtubeExtractionInfo.getTitle().length() > 55 ? youtubeExtractionInfo.getTitle().substring(0, 55) + type + "." + format.getExtension() : youtubeExtractionInfo.getTitle() + type + "." + format.getExtension();
                    fileName = fileName.replaceAll("[\\\\><\"|*?%:#/]", "");

                    // Goes through EventPoster with the size and format id as well, not
                    // through sendBroadcast.
                    EventPoster.getInstance().postYoutubeDownloadEvent(fileName, youtubeExtractionInfo.getAuthor(), format.getUrl(), fileName, PreferenceUtils.formatSize(PreferenceUtils.getUrlFileSize(format.getUrl())), youtubeExtractionInfo.getThumbnailUrl(), format.getFormatId());
                    DownloadPreviewDialogFragment.this.dismissDialog();
                }
            });
            qualityLayout.addView(audioBtn);
        }
    }

    /**
     * The substring checks run in a fixed order and the first match wins, so a URL containing
     * fbcdn.net counts as a direct file even if it also names facebook.com. YouTube needs
     * "://youtu.be/" or "youtube.com/watch?v=", so other YouTube link forms match nothing. A URL
     * that matches no pattern leaves the dialog unchanged. Page links are not extracted here:
     * loadExtractorEvent gets the URL and a source name, and the dialog closes.
     */
    @SuppressLint({"StaticFieldLeak"})
    public final void processUrl(String url) {
        if (url.contains("fbcdn.net")) {
            progressHorizontal.setVisibility(View.GONE);
            // Clearing first means a second extract tap replaces the two buttons instead of adding
            // two more.
            qualityLayout.removeAllViews();
            this.addSingleVideoButtons(url);

        } else if (url.contains("fb.com") || url.contains("fb.watch") || url.contains("facebook.com")) {
            progressHorizontal.setVisibility(View.GONE);
            EventPoster.getInstance().loadExtractorEvent(url, "facebook");
            dismissDialog();

        } else if (url.contains("://youtu.be/") || url.contains("youtube.com/watch?v=")) {
            progressHorizontal.setVisibility(View.GONE);
            Log.e("dasfa", "dafasf" + url);
            EventPoster.getInstance().loadExtractorEvent(url, "youtube");
            dismissDialog();
        }
    }

    /**
     * Every close path in this class goes through here, so the preview-showing flag is always
     * set false before the dialog goes away.
     */
    public void dismissDialog() {
        Application.getInstance().setPreviewShowing(Boolean.FALSE);
        dismiss();
    }

    /**
     * Builds an ExtractorTask for the given HTML with the application context. Its onExtracted
     * fills the preview much as showYoutubeDetails does and then calls addQualityButtons. Its
     * onFailed closes the dialog and opens BrowserActivity on the mobile Facebook site. The
     * anonymous subclass reaches this fragment's views, and the method's lint suppression covers
     * that.
     */
    @SuppressLint({"StaticFieldLeak"})
    public final void loadFacebookVideo(final String u) {
        new ExtractorTask(getActivity().getApplicationContext(), u, true) {
            @Override
            public void onExtracted(final VideoInfo videoInfo) {
                progressHorizontal.setVisibility(View.GONE);

                // This title is only displayed, so unlike the download names it is not stripped of
                // special characters. "Video" with format mp4 shows as "Video.mp4", and names over
                // 55 characters are cut to 55 first.
                String fileName = videoInfo.getFileName().length() > 55 ? videoInfo.getFileName().substring(0, 55) + "." + videoInfo.getFormat() : videoInfo.getFileName() + "." + videoInfo.getFormat();

                Log.e("TAG", "---------------------------------------");
                Log.e("TAG", "facebookFile AutherName :: " + videoInfo.getAuthor());
                Log.e("TAG", "facebookFile FileName :: " + videoInfo.getFileName());
                Log.e("TAG", "facebookFile Ext :: " + videoInfo.getFormat());
                Log.e("TAG", "facebookFile SD :: " + videoInfo.getSdUrl());
                Log.e("TAG", "facebookFile HD :: " + videoInfo.getHdUrl());
                Log.e("TAG", "---------------------------------------");

                txtDownloadType.setText("FB Download");
                txtAuthor.setText(videoInfo.getAuthor());

                if (Build.VERSION.SDK_INT >= 24) {
                    txtTitle.setText(Html.fromHtml(fileName, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    txtTitle.setText(Html.fromHtml(fileName));
                }

                txtSize.setVisibility(View.INVISIBLE);

                RequestOptions coverOptions = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(16));

                // The thumbnail URL is loaded as given, without the https rewrite or the error
                // drawable used for YouTube.
                Glide.with(getActivity())
                        .load(videoInfo.getThumbnailUrl())
                        .apply(coverOptions)
                        .into(ivPreview);

                previewDetailLayout.setVisibility(View.VISIBLE);
                qualityLayout.removeAllViews();

                addQualityButtons(videoInfo);
            }

            @Override
            public void onFailed(Exception e) {
                Log.e("Error", "Error :: " + e.getMessage());
                e.printStackTrace();
                // dismissDialog runs first, so the preview-showing flag is already false when
                // BrowserActivity starts.
                DownloadPreviewDialogFragment.this.dismissDialog();
                DownloadPreviewDialogFragment.this.startActivity(BrowserActivity.createIntent("https://m.facebook.com"));
            }
        };
    }
}
