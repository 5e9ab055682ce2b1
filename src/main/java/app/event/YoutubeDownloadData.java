/*
 * Plain holder for one download's video id, title, URL, format, file name and thumbnail URL. The
 * constructor sets the values and the getters read them. The fields are also public, so other code
 * can change them directly.
 */
package app.event;

public class YoutubeDownloadData {
    public String videoId;
    public String title;
    public String url;
    public String format;
    public String fileName;
    public String thumbnailUrl;

    /**
     * The parameter order differs from the assignment order, but each parameter goes to the field
     * of the same name.
     */
    public YoutubeDownloadData(String videoId,String title, String url,String format,String fileName,String thumbnailUrl){
        this.videoId = videoId;
        this.title = title;
        this.format = format;
        this.fileName = fileName;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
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
    public String getVideoId() {
        return videoId;
    }
}
