/*
 * Holds the one download folder path, built from the external storage root when the class first
 * loads.
 */
package app.util;

import android.os.Environment;

public class Constants {
    /**
     * The download folder. It ends with a separator, because callers append file names to it.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mVideoDownloader/";
}
