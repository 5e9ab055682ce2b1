/*
 * Reads one entry of the server's formats array into five strings.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One downloadable format of a YouTube video, as the API server extracted it.
 */
public class YoutubeFormat {
    public String label;
    public String extension;
    public String quality;
    public String url;
    public String formatId;

    /**
     * Every key is read with getString, so one missing key throws JSONException.
     * YoutubeExtractionInfo passes that on, and the whole extraction answer is rejected.
     */
    public YoutubeFormat(JSONObject json) throws JSONException {
        label = json.getString("label");
        extension = json.getString("extension");
        quality = json.getString("quality");
        url = json.getString("url");
        formatId = json.getString("formatId");
    }

    public String getLabel() {
        return label;
    }

    public String getExtension() {
        return extension;
    }

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }

    public String getFormatId() {
        return formatId;
    }
}
