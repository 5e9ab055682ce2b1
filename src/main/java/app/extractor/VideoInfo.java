/*
 * Mutable result of one extraction, filled by ExtractorTask through its setters and read through
 * its getters. Fields stay null until set. ExtractorTask sets sdUrl, hdUrl, audioUrl and
 * thumbnailUrl to null explicitly when their patterns do not match. Its success rule needs at
 * least one of sdUrl and hdUrl to be non-null.
 */
package app.extractor;

public class VideoInfo {
    public String audioUrl;
    public String author;
    public String format;
    public String fileName;
    public String hdUrl;
    public String sdUrl;
    public String thumbnailUrl;

    public VideoInfo() {
        super();
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFormat() {
        return format;
    }

    public String getHdUrl() {
        return hdUrl;
    }
    public String getSdUrl() {
        return sdUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }


    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public void setDuration(String duration) {  }
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    public void setSdUrl(String sdUrl) {
        this.sdUrl = sdUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl){
        this.thumbnailUrl = thumbnailUrl;
    }

}
