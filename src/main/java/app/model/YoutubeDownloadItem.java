/*
 * Adds no fields or behaviour: the constructor passes its six values to YoutubeDownloadData in the
 * same order, so only the type tells the two apart.
 */
package app.model;

import app.event.YoutubeDownloadData;

/**
 * One download asked for from a format button, as DownloadStore hands it on; it holds the same
 * values as a YoutubeDownloadData.
 */
public class YoutubeDownloadItem extends YoutubeDownloadData {

    public YoutubeDownloadItem(String videoId, String title, String url, String format, String fileName, String thumbnailUrl) {
        super(videoId, title, url, format, fileName, thumbnailUrl);
    }
}
