/*
 * Hosts the download list. It opens Realm and Fetch, shows a DownloadAdapter over the downloads
 * Fetch returns, and serves that adapter's taps by passing download ids to Fetch. Fetch callbacks
 * reach the adapter through fetchListener, which reads the adapter field on each call and so
 * follows the field when it is replaced. Download requests arrive as sticky EventBus events
 * between onStart and onStop. enqueueDownload checks the target path, stores a DownloadItem and
 * enqueues a Fetch request. A native ad is loaded into the template view once the views are bound.
 */
package com.drateza.nfbdownloader.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drateza.nfbdownloader.Application;
import com.drateza.nfbdownloader.R;
import com.drateza.nfbdownloader.adapter.DownloadAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfig;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import app.ui.ProgressFragment;
import app.event.EventPoster;
import app.event.YoutubeDownloadData;
import app.event.YoutubeDownloadEvent;
import app.event.YoutubePostEvent;
import app.util.Constants;
import app.video.common.data.DownloadActionListener;
import app.video.downloader.data.model.DownloadItem;
import app.video.downloader.util.FetchProvider;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadFragment extends ProgressFragment implements DownloadActionListener {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Assigned in onViewCreated; the FetchProvider in the configuration reads this field whenever
     * it is asked for an instance.
     */
    public Fetch fetch;
    public DownloadAdapter adapter;
    /**
     * Replaced by the list Fetch returns; the adapter built at that point holds this same list and
     * edits it in place.
     */
    public List<Download> downloads = new ArrayList<>();
    public Realm realm;
    @BindView(R.id.llNoList)
    public LinearLayout llNoList;

    @BindView(R.id.template)
    public TemplateView template;

    /**
     * Every callback reads the adapter field when it runs, so events after the initial list go to
     * the adapter that is actually shown.
     */
    public final FetchListener fetchListener = new AbstractFetchListener(){
        @Override
        public void b(Download download, long l, long l1) {

            adapter.updateDownload(download,l,l1);

        }

        @Override
        public void c(Download download, Error error, Throwable throwable) {
            // Runs the base implementation first, then logs and refreshes the row the same way as
            // the other callbacks.
            super.c(download, error, throwable);
            Log.e("dsafasd","dsafasdfas "+error.b());
            adapter.updateDownload(download,-1,0);

        }

        @Override
        public void g(Download download) {

            adapter.updateDownload(download,-1,0);

        }

        @Override
        public void i(Download download) {

            adapter.updateDownload(download,-1,0);

        }

        @Override
        public void l(Download download) {


            adapter.updateDownload(download,-1,0);

        }

        // The only callback that can add a row. The record from the "link" query gets this
        // download's id, then the download is added or refreshed, and the empty-list view is
        // hidden because the list now has at least one entry.
        @Override
        public void m(Download download) {


            Log.e("adsfadsfa ","onadded id "+download.getId());
            RealmQuery<DownloadItem> query = realm.where(DownloadItem.class);
            query.d("link",download.getUrl());
            DownloadItem video = query.i();
            if(video != null){
                realm.beginTransaction();
                video.setDownloadId(download.getId());
                realm.t1(video);
                realm.u();
            }


            adapter.addOrUpdateDownload(download);
            llNoList.setVisibility(View.GONE);


        }

        @Override
        public void o(Download download) {

            adapter.updateDownload(download,-1,0);

        }

        @Override
        public void q(Download download) {

            adapter.updateDownload(download,-1,0);

        }

        @Override
        public void x(Download download) {

            adapter.updateDownload(download,-1,0);

        }

        @Override
        public void y(Download download, boolean b) {

            Log.e("adsfadsfa ","onadded id1 "+download.getId());
            adapter.updateDownload(download,-1,0);


        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Realm opened here is closed in onDestroyView, so its lifetime matches the view's.
        realm = Realm.getDefaultInstance();
        return inflater.inflate(R.layout.download_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, since recyclerView, llNoList and template are all used below.
        ButterKnife.bind(this,view);

        // A single OkHttp client with default settings serves as the HTTP downloader for this
        // Fetch configuration.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        MobileAds.initialize(getActivity());
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), "ca-app-pub-0000000000000000/0000000000");

        // OnLoadedListener implementation.

        builder.c(new NativeAd.OnNativeAdLoadedListener(){
            @Override
            public void a(NativeAd nativeAd) {
                // Here template still means the field; the local declared on the next line shadows
                // it, so the two lines after it name DownloadFragment.this.template.
                template.setVisibility(View.VISIBLE);
                NativeTemplateStyle template = new NativeTemplateStyle.Builder().a();
                DownloadFragment.this.template.setStyles(template);
                DownloadFragment.this.template.setNativeAd(nativeAd);
            }
        });
        AdLoader adLoader = builder.a();
        // Load the adLoader.
        adLoader.a(new AdRequest.Builder().build());

        FetchConfig fetchConfiguration = new FetchConfig.Builder(Application.getContext())
                .c(15)
                .setHttpDownloader(new OkHttpDownloader(okHttpClient))
                .b(true)
                .e(new FetchProvider(Application.getContext()) {
                    @Override
                    public Fetch getFetch(String s) {
                        return  DownloadFragment.this.fetch;
                    }
                })
                .build();

        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // The listener is attached before the initial list is requested, and news that comes
        // before that list goes to an adapter of the empty one.
        adapter = new DownloadAdapter(getActivity(),downloads,this);
        fetch.H(fetchListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The callback builds a new adapter over the returned list and attaches it; this is the
        // only adapter ever set on the RecyclerView.
        fetch.G(new Func<List<Download>>() {
            @Override
            public void a(List<Download> downloads) {
                Log.e("dsasfas","dafasfa "+downloads.size());
                DownloadFragment.this.downloads = downloads;
                adapter = new DownloadAdapter(getActivity(),DownloadFragment.this.downloads,DownloadFragment.this);
                recyclerView.setAdapter(adapter);
                // An empty result shows the empty-list view; the callback that calls
                // addOrUpdateDownload hides it again.
                if (downloads.size() == 0){
                    llNoList.setVisibility(View.VISIBLE);
                }else{
                    llNoList.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before realm is closed, because one callback writes to that
        // Realm and others touch the adapter and llNoList.
        fetch.removeListener(fetchListener);
        realm.close();
    }

    /**
     * The adapter calls these four methods: a confirmed delete calls removeItem, Pause calls
     * pauseItem, Resume and Download call resumeItem, and Retry calls retryItem. Each passes the
     * id straight to the fetch instance.
     */
    @Override
    public void removeItem(int id) {
        fetch.remove(id);
    }

    @Override
    public void pauseItem(int id) {
        fetch.F(id);
    }

    @Override
    public void resumeItem(int id) {
        fetch.C(id);
    }

    @Override
    public void retryItem(int id) {
        fetch.J(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky event of the three subscribed types at once, so
        // a request posted while the fragment was stopped is handled on the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each handler removes its sticky event first, so the same request is not delivered again at
     * the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(YoutubeDownloadEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        Log.e("fasdfas","dasfasdfasf=>"+event.getDownload().getUrl());
        // Pairs with the showProgress call in the YoutubePostEvent handler.
        dismissProgress(getActivity());
        // YoutubeDownloadData takes fileName before format, while storeYoutubeDownload and
        // DownloadItem take format before fileName.
        enqueueDownload(new YoutubeDownloadData(event.getDownload().getVideoId(),event.getDownload().getTitle(),event.getDownload().getUrl(),event.getDownload().getFileName(),event.getDownload().getFormat(),event.getDownload().getThumbnailUrl()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(YoutubePostEvent event){
        EventBus.getDefault().removeStickyEvent(event);
        showProgress(getActivity());
        // The download path goes only to storeYoutubeDownload; enqueueDownload always writes under
        // Constants.DOWNLOAD_PATH.
        EventPoster.getInstance().storeYoutubeDownload(event.getVideoId(),event.getTitle(),event.getUrl(),event.getFormat(),event.getFileName(),event.getThumbnailUrl(),event.getDownloadPath());

    }
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(YoutubeDownloadData data){
        EventBus.getDefault().removeStickyEvent(data);
        enqueueDownload(data);
    }

    /**
     * Works in a fixed order. It makes sure the directory exists and rejects a name that leaves
     * it. It then hands the download id of any record the "link" query finds to the fetch instance
     * and stores a new DownloadItem. Last, it enqueues a high-priority request on any network
     * type.
     */
    public void enqueueDownload(final YoutubeDownloadData data) {
        File directory = new File(Constants.DOWNLOAD_PATH);
        try {
            // A failure here is only printed; the path check and the enqueue still run.
            if(!directory.exists()){
                // mkdir creates only the last path level, so the parent of DOWNLOAD_PATH must
                // already exist.
                directory.mkdir();
            }
        }catch (Exception e)
        {e.printStackTrace();

        }
        // The name is appended to DOWNLOAD_PATH as a plain string, so DOWNLOAD_PATH must end with a
        // separator. With "/d/Videos/", the name "../a.mp4" resolves to "/d/a.mp4" and is rejected
        // before any record or request is made.
        if (!isInsideDirectory(directory, new File(Constants.DOWNLOAD_PATH + data.getFileName()))) {
            Log.e("dafas", "file name outside download directory: " + data.getFileName());
            return;
        }
        Request request = null;

        RealmQuery<DownloadItem> query = realm.where(DownloadItem.class);
        query.d("link",data.getUrl());
        final DownloadItem video1 = query.i();


        if(video1 != null){
            fetch.E(video1.getDownloadId());
        }
        // A new record is stored on every call, whether or not the lookup above found one.
        final DownloadItem videoRecord = new DownloadItem(data.getVideoId(),data.getTitle(),data.getUrl(),data.getFormat(),data.getFileName(),data.getThumbnailUrl());
        realm.beginTransaction();
        realm.t1(videoRecord);
        realm.u();

        // The same DOWNLOAD_PATH plus file name string that passed the check above becomes the
        // request's target file.
        request = new Request(data.getUrl(), Constants.DOWNLOAD_PATH +data.getFileName());

        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        Log.e("fdsafaf","asdfa"+data.getUrl());


            final Request finalRequest1 = request;
            fetch.enqueue(request, new Func<Request>() {
                @Override
                public void a(Request request) {
                    // The request's id is written to the new record here only when the lookup
                    // found an earlier record; otherwise the record's download id comes from the
                    // "link" query writes in the listener and in onBindViewHolder.
                    if(video1 != null){
                        realm.beginTransaction();
                        videoRecord.setDownloadId(finalRequest1.getId());
                        realm.t1(videoRecord);
                        realm.u();
                    }

                    // The toast names the video id, not the title.
                    Toast.makeText(getActivity(),data.getVideoId()+" is Start Downloading " , Toast.LENGTH_SHORT).show();

                }
            }, new Func<Error>() {
                @Override
                public void a(Error error) {
                    // An enqueue error is only logged; the DownloadItem stored above stays in
                    // Realm.
                    Log.e("dafas","adfadsfa"+error);
                }
            });



    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved before the prefix test; an
     * IOException from either path makes the answer false.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The added separator stops a sibling that shares the prefix: with a base of
            // "/d/Videos", the path "/d/Videos2/a.mp4" does not start with "/d/Videos/" and is
            // rejected.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
