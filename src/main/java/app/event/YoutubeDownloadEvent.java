/*
 * Wraps a YoutubeDownloadItem as an event; EventPoster.getYoutubeDownloadEvent posts it sticky on
 * the default bus.
 */
package app.event;

import app.model.YoutubeDownloadItem;

public class YoutubeDownloadEvent {
    public YoutubeDownloadItem download;

    public YoutubeDownloadEvent(YoutubeDownloadItem download){
       this.download = download;
    }

    public YoutubeDownloadItem getDownload() {
        return download;
    }

}
