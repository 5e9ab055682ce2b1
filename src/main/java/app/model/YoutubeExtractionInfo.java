/*
 * Parses the server's extraction answer in the constructor. title, author, thumbnailUrl and
 * formats are all required and throw JSONException when absent.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A YouTube video as the API server extracted it, with its formats in the server's order.
 */
public class YoutubeExtractionInfo {
    public String title;
    public String author;
    public String thumbnailUrl;
    public List<YoutubeFormat> formats = new ArrayList<>();

    public YoutubeExtractionInfo(JSONObject json) throws JSONException {
        title = json.getString("title");
        author = json.getString("author");
        thumbnailUrl = json.getString("thumbnailUrl");
        // Each entry becomes a YoutubeFormat, in array order. One malformed entry throws, and the
        // whole answer fails, so no partial list is ever returned. An empty array gives an empty
        // list.
        JSONArray array = json.getJSONArray("formats");
        for (int i = 0; i < array.length(); i++) {
            formats.add(new YoutubeFormat(array.getJSONObject(i)));
        }
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public List<YoutubeFormat> getFormats() {
        return formats;
    }
}
