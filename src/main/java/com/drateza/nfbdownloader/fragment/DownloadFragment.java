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
import com.google.android.ads.nativetemplates.TemplateView;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;

import app.ui.ProgressFragment;
import app.event.EventPoster;
import app.event.YoutubeDownloadData;
import app.event.YoutubeDownloadEvent;
import app.video.common.event.YoutubeStoreEvent;
import app.video.common.data.DownloadActionListener;
import app.video.common.data.model.VideoRecord;
import app.video.common.util.AppPaths;
import app.video.common.util.FetchProvider;
import h.e.b.b.a.b0.b;
import h.e.b.b.a.f_2;
import h.e.b.b.a.n_2;
import h.i.a.d_2;
import h.i.a.e_2;
import h.i.a.p_2;

import io.realm.RealmQuery;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import m.d0;

import o.b.a.m_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Owns the Fetch instance and serves as the adapter's action listener, so row actions reach Fetch
 * by download id.
 */
public class DownloadFragment extends ProgressFragment implements DownloadActionListener {

    @BindView
    public RecyclerView recyclerView;
    public e_2 fetch;
    public DownloadAdapter adapter;
    public List<Download> downloads = new ArrayList<>();
    public i.a.o_2 realm;
    @BindView
    public LinearLayout llNoList;

    @BindView
    public TemplateView template;

    /**
     * Only m inserts rows. Every other callback only updates rows already in the list, so a
     * download appears only through m or the initial list. The -1 and 0 arguments are ignored by
     * the adapter.
     */
    public final h.i.a.l_2 fetchListener = new h.i.a.a(){
        @Override
        public void b(Download download, long l, long l1) {

            adapter.updateDownload(download,l,l1);

        }

        @Override
        public void c(Download download, d_2 error, Throwable throwable) {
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

        @Override
        public void m(Download download) {


            // Stamps the download id on the record matched by URL before adding the row, then
            // hides the empty-state view.
            Log.e("adsfadsfa ","onadded id "+download.getId());
            RealmQuery<VideoRecord> query = realm.g2(VideoRecord.class);
            query.d("link",download.getUrl());
            VideoRecord video = query.i();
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
        realm = i.a.o_2.a2();
        return inflater.inflate(R.layout.download_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);

        d0 okHttpClient = new d0.a().a();

        n_2.a(getActivity());
        h.e.b.b.a.e_2.a builder = new h.e.b.b.a.e_2.a(getActivity(), "ca-app-pub-0000000000000000/0000000000");

        // OnLoadedListener implementation.

        builder.c(new b.c(){
            // The ad template stays hidden until an ad arrives here.
            @Override
            public void a(b nativeAd) {
                template.setVisibility(View.VISIBLE);
                h.e.b.a.a.a template = new h.e.b.a.a.a.a_2().a();
                DownloadFragment.this.template.setStyles(template);
                DownloadFragment.this.template.setNativeAd(nativeAd);
            }
        });
        h.e.b.b.a.e_2 adLoader = builder.a();
        // Load the adLoader.
        adLoader.a(new f_2.a().c());

        h.i.a.f_2 fetchConfiguration = new h.i.a.f_2.a(Application.getContext())
                .c(15)
                .d(new h.i.c.a(okHttpClient))
                .b(true)
                .e(new FetchProvider(Application.getContext()) {
                    // Every lookup gets this fragment's own Fetch instance, whatever name is asked
                    // for.
                    @Override
                    public e_2 getFetch(String s) {
                        return  DownloadFragment.this.fetch;
                    }
                })
                .a();

        fetch = e_2.a_4.a(fetchConfiguration);
        // The listener is attached before the initial list is requested.
        fetch.H(fetchListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fetch.G(new h.i.b.k_2<List<Download>>() {
            @Override
            public void a(List<Download> downloads) {
                Log.e("dsasfas","dafasfa "+downloads.size());
                // The adapter gets this same list object, so its inserts and removals show up in
                // this field too.
                DownloadFragment.this.downloads = downloads;
                adapter = new DownloadAdapter(getActivity(),DownloadFragment.this.downloads,DownloadFragment.this);
                recyclerView.setAdapter(adapter);
                if (downloads.size() == 0){
                    llNoList.setVisibility(View.VISIBLE);
                }else{
                    llNoList.setVisibility(View.GONE);

                }
            }
        });
    }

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
        o.b.a.c.c().p(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        o.b.a.c.c().s(this);
    }

    /**
     * Sticky, main-thread handlers, so an event posted while the fragment is stopped is still
     * handled after onStart registers it.
     */
    @m_2(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(YoutubeDownloadEvent event) {
        o.b.a.c.c().q(event);
        Log.e("fasdfas","dasfasdfasf=>"+event.getDownload().getUrl());
        dismissProgress(getActivity());
        // YoutubeDownloadData takes fileName before format, while storeYoutubeDownload and
        // VideoRecord take format before fileName.
        enqueueDownload(new YoutubeDownloadData(event.getDownload().getVideoId(),event.getDownload().getTitle(),event.getDownload().getUrl(),event.getDownload().getFileName(),event.getDownload().getFormat(),event.getDownload().getThumbnailUrl()));
    }

    @m_2(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(YoutubeStoreEvent event){
        o.b.a.c.c().q(event);
        // The progress shown here is dismissed when the matching YoutubeDownloadEvent arrives.
        showProgress(getActivity());
        EventPoster.getInstance().storeYoutubeDownload(event.getVideoId(),event.getTitle(),event.getUrl(),event.getFormat(),event.getFileName(),event.getThumbnailUrl(),event.getDownloadPath());

    }
    @m_2(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMessageEvent(YoutubeDownloadData data){
        o.b.a.c.c().q(data);
        enqueueDownload(data);
    }

    public void enqueueDownload(final YoutubeDownloadData data) {
        File directory = new File(AppPaths.DIRECTORY);
        try {
            if(!directory.exists()){
                // mkdir creates only the last path level, so the parent of DIRECTORY must already
                // exist.
                directory.mkdir();
            }
        }catch (Exception e)
        {e.printStackTrace();

        }
        // The name is appended to DIRECTORY as a plain string, so DIRECTORY must end with a
        // separator. With "/d/Videos/", the name "../a.mp4" resolves to "/d/a.mp4" and is rejected
        // before any record or request is made.
        if (!isInsideDirectory(directory, new File(AppPaths.DIRECTORY + data.getFileName()))) {
            Log.e("dafas", "file name outside download directory: " + data.getFileName());
            return;
        }
        Request request = null;

        RealmQuery<VideoRecord> query = realm.g2(VideoRecord.class);
        query.d("link",data.getUrl());
        final VideoRecord video1 = query.i();


        // An earlier download for the same URL has its id passed to fetch before the new record is
        // written.
        if(video1 != null){
            fetch.E(video1.getDownloadId());
        }
        final VideoRecord videoRecord = new VideoRecord(data.getVideoId(),data.getTitle(),data.getUrl(),data.getFormat(),data.getFileName(),data.getThumbnailUrl());
        realm.beginTransaction();
        // A new record is written on every enqueue, even when one already exists for this URL.
        realm.t1(videoRecord);
        realm.u();

        request = new Request(data.getUrl(), AppPaths.DIRECTORY +data.getFileName());

        request.setPriority(p_2.HIGH);
        request.setNetworkType(h.i.a.o_2.ALL);
        Log.e("fdsafaf","asdfa"+data.getUrl());


            final Request finalRequest1 = request;
            fetch.I(request, new h.i.b.k_2<Request>() {
                @Override
                public void a(Request request) {
                    // The id is written here only when an earlier record existed. Otherwise the
                    // added callback sets it by matching the link.
                    if(video1 != null){
                        realm.beginTransaction();
                        videoRecord.setDownloadId(finalRequest1.getId());
                        realm.t1(videoRecord);
                        realm.u();
                    }

                    Toast.makeText(getActivity(),data.getVideoId()+" is Start Downloading " , Toast.LENGTH_SHORT).show();

                }
            }, new h.i.b.k_2<d_2>() {
                @Override
                public void a(d_2 error) {
                    Log.e("dafas","adfadsfa"+error);
                }
            });



    }

    /**
     * Canonical paths resolve ".." and links. Adding a trailing separator keeps "/d/Videos2/a"
     * from matching "/d/Videos". The directory itself does not count as inside, and an IOException
     * rejects the file.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
