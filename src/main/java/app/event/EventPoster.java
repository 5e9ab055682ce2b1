/*
 * Funnels results into the default EventBus and writes to the download store through one shared
 * instance. Each event method wraps its arguments in the matching event class and posts it sticky.
 * EventBus therefore keeps the latest event of each class and delivers it to subscribers that
 * register afterwards. The store methods pass their arguments unchanged to the DownloadStore
 * captured when the instance was built.
 */
package app.event;

import app.model.YoutubeDownloadItem;
import app.model.YoutubeExtractionInfo;
import app.store.DownloadStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventPoster {

    /**
     * Set from DownloadStore.getInstance() at construction; every store method writes through it.
     */
    public DownloadStore cache;

    public static EventPoster instance;
    /**
     * Lazily creates the shared instance on the first call and returns that same object on later
     * calls.
     */
    public static EventPoster getInstance(){
        if (instance == null){
            instance = new EventPoster();
        }
        return instance;
    }

    public EventPoster(){
        this.cache = DownloadStore.getInstance();
    }
    /**
     * Both this method and getErrorEvent take a plain String, so subscribers tell them apart only
     * by the posted class: HtmlDataEvent here, ErrorEvent there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getFBHtmlDataEvent(String html){
        EventBus.getDefault().postSticky(new HtmlDataEvent(html));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getYoutubeDownloadEvent(YoutubeDownloadItem youtubeDownloadData){
        EventBus.getDefault().postSticky(new YoutubeDownloadEvent(youtubeDownloadData));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getYoutubeExtractorEvent(YoutubeExtractionInfo youtubeExtractionInfo){
        EventBus.getDefault().postSticky(new YoutubeExtractorEvent(youtubeExtractionInfo));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getErrorEvent(String error){
        EventBus.getDefault().postSticky(new ErrorEvent(error));
    }

    /**
     * The seven strings reach YoutubePostEvent in the order they arrive, so the compiler cannot
     * catch two swapped arguments at a call site.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void postYoutubeDownloadEvent(String videoId,String title, String url,String format,String fileName,
                                         String thumbnailUrl,String videoDuration){
        EventBus.getDefault().postSticky(new YoutubePostEvent(videoId,title,url,format,fileName,thumbnailUrl,videoDuration));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void loadExtractorEvent(String html, String url){
        EventBus.getDefault().postSticky(new ExtractorLoadEvent(html,url));
    }

    /**
     * Writes straight to the store without posting any event.
     */
    public void storeYoutubeDownload(String videoId,String title, String url,String format,String fileName,String thumbnailUrl,String videoDuration){
        cache.storeYoutubeDownload(videoId, title, url,format,fileName,thumbnailUrl,videoDuration);
    }
    public void storeHtml(String url) {
        cache.storeHtml(url);
    }
    public void storeYoutubeExtraction(String url){
        cache.storeYoutubeExtraction(url);
    }

    public void storeRegistration(String deviceId, String deviceName, String platform){
        cache.storeRegistration(deviceId, deviceName, platform);
    }
}
