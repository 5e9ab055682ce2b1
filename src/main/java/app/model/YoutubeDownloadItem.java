package app.model;

/**
 * One download asked for from a format button, as DownloadStore hands it on.
 */
public class YoutubeDownloadItem {
    public String videoId;
    public String title;
    public String url;
    public String format;
    public String fileName;
    public String thumbnailUrl;

    public YoutubeDownloadItem(String videoId, String title, String url, String format, String fileName, String thumbnailUrl) {
        this.videoId = videoId;
        this.title = title;
        this.url = url;
        this.format = format;
        this.fileName = fileName;
        this.thumbnailUrl = thumbnailUrl;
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
}
