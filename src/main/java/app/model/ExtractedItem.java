/*
 * Reads one registration answer into public fields, once, in the constructor.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API server's answer to a registration: the ads switch, the app status and an optional
 * message for a dialog.
 */
public class ExtractedItem {
    public Boolean adsDisabled;
    public boolean showDialog;
    public String title;
    public String message;
    public String appStatus;

    public ExtractedItem(JSONObject json) throws JSONException {
        // adsDisabled and showDialog are required: a missing or non-boolean value throws
        // JSONException, which DownloadStore.finish turns into an error. The three texts use
        // optString, so a missing one becomes an empty string, not null.
        adsDisabled = json.getBoolean("adsDisabled");
        showDialog = json.getBoolean("showDialog");
        title = json.optString("title");
        message = json.optString("message");
        appStatus = json.optString("appStatus");
    }

    public Boolean getAdsDisabled() {
        return adsDisabled;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getAppStatus() {
        return appStatus;
    }
}
