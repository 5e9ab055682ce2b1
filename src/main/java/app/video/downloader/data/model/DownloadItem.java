/*
 * Holds one download's display data, fixed at construction, plus an id that can change.
 */
package app.video.downloader.data.model;

/**
 * The stored record of one download. It is looked up by "link", the source URL, and by "id", the
 * Fetch download id that setDownloadId writes.
 */
public class DownloadItem {
    public String title;
    public String author;
    public String link;
    public String size;
    public String fileName;
    public String thumbnailUrl;
    /**
     * Stays 0 until setDownloadId is called, so a record not yet linked to a download reports 0.
     */
    public int id;

    /**
     * The constructor leaves id at its default. size is kept as a String, so no arithmetic is done
     * on it here.
     */
    public DownloadItem(String title, String author, String link, String size, String fileName, String thumbnailUrl) {
        this.title = title;
        this.author = author;
        this.link = link;
        this.size = size;
        this.fileName = fileName;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSize() {
        return size;
    }

    public String getFileName() {
        return fileName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getDownloadId() {
        return id;
    }

    public void setDownloadId(int id) {
        this.id = id;
    }
}
