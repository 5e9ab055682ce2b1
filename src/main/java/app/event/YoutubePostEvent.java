/*
 * Holds seven strings exactly as the constructor receives them, in its parameter order, with plain
 * getters. Nothing is checked or converted, so nulls and empty strings pass through unchanged.
 */
package app.event;

/**
 * A format button's download request, stored as EventPoster.postYoutubeDownloadEvent passes it.
 * getDownloadPath and getQuality are other names for the last value.
 */
public class YoutubePostEvent {
    public String videoId;
    public String title;
    public String url;
    public String format;
    public String fileName;
    public String thumbnailUrl;
    public String videoDuration;

    /**
     * Argument order matters: all seven parameters are strings, so swapping two, such as url and
     * fileName, still compiles and goes unnoticed until a download uses them.
     */
    public YoutubePostEvent(String videoId, String title, String url, String format, String fileName, String thumbnailUrl, String videoDuration) {
        this.videoId = videoId;
        this.title = title;
        this.url = url;
        this.format = format;
        this.fileName = fileName;
        this.thumbnailUrl = thumbnailUrl;
        this.videoDuration = videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getFormat() {
        return format;
    }

    public String getFileName() {
        return fileName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getDownloadPath() {
        return videoDuration;
    }

    public String getQuality() {
        return videoDuration;
    }
}
