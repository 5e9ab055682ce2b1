/*
 * Declares four callbacks, each identified only by an int download id; implementations decide what
 * each one does.
 */
package app.video.common.data;

/**
 * What a row of the downloads list can ask of the download with the given id.
 */
public interface DownloadActionListener {
    void removeItem(int id);

    void pauseItem(int id);

    void resumeItem(int id);

    void retryItem(int id);
}
