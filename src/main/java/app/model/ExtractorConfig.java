/*
 * Reads the extraction settings from a JSON object in one constructor, with no defaults. All ten
 * keys are required, and a missing string or a non-integer offset throws JSONException. So
 * PreferenceUtils.loadConfiguration fails on a partial saved config rather than filling the gaps.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Facebook extraction settings the API server sends at registration. Each pattern finds one
 * value in a page, and its offset is the length of the prefix to cut from the match.
 */
public class ExtractorConfig {
    public String validationMarker;
    public String sdPattern;
    public String hdPattern;
    public String audioPattern;
    public String fileNamePattern;
    public String thumbnailPattern;
    /**
     * Each offset pairs with the pattern of the same name. For a match that begins sd_src:" (eight
     * characters), an sdOffset of 8 leaves what follows that prefix. audioPattern and
     * validationMarker have no offset.
     */
    public int sdOffset;
    public int hdOffset;
    public int fileNameOffset;
    public int thumbnailOffset;

    public ExtractorConfig(JSONObject json) throws JSONException {
        validationMarker = json.getString("validationMarker");
        sdPattern = json.getString("sdPattern");
        hdPattern = json.getString("hdPattern");
        audioPattern = json.getString("audioPattern");
        fileNamePattern = json.getString("fileNamePattern");
        thumbnailPattern = json.getString("thumbnailPattern");
        sdOffset = json.getInt("sdOffset");
        hdOffset = json.getInt("hdOffset");
        fileNameOffset = json.getInt("fileNameOffset");
        thumbnailOffset = json.getInt("thumbnailOffset");
    }

    public String getValidationMarker() {
        return validationMarker;
    }

    public String getSdPattern() {
        return sdPattern;
    }

    public String getHdPattern() {
        return hdPattern;
    }

    public String getAudioPattern() {
        return audioPattern;
    }

    public String getFileNamePattern() {
        return fileNamePattern;
    }

    public String getThumbnailPattern() {
        return thumbnailPattern;
    }

    public int getSdOffset() {
        return sdOffset;
    }

    public int getHdOffset() {
        return hdOffset;
    }

    public int getFileNameOffset() {
        return fileNameOffset;
    }

    public int getThumbnailOffset() {
        return thumbnailOffset;
    }
}
