/*
 * Sends requests to the API server, or to any page, and turns each reply into an event. Every
 * network call goes through call(), which marks the app busy and enqueues the request on OkHttp.
 * It reads the body on OkHttp's thread and hands the text to the main thread. There finish()
 * checks the status and passes the text to an Answer that parses it, while fail() is the single
 * exit for every error. post() builds the server's JSON request bodies from name and value pairs.
 */
package app.store;

import android.os.Handler;
import android.os.Looper;

import com.drateza.nfbdownloader.Application;
import com.drateza.nfbdownloader.R;

import app.event.EventPoster;
import app.event.ExtractedItemEvent;
import app.model.ExtractedItem;
import app.model.YoutubeDownloadItem;
import app.model.YoutubeExtractionInfo;
import app.util.PreferenceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The app's client of its API server. Requests run on OkHttp's threads, and Application.busy is
 * true while one runs. Results go out on the main thread through EventPoster, a registration's as an
 * ExtractedItemEvent, and any failure as an ErrorEvent with a readable message. The server's base
 * URL is the "api_base_url" preference, by default the api_base_url string.
 */
public class DownloadStore {

    public static DownloadStore instance;
    public OkHttpClient client = new OkHttpClient();
    /**
     * Lets callbacks that arrive on OkHttp threads continue on the main thread.
     */
    public Handler main = new Handler(Looper.getMainLooper());

    /**
     * Creates the instance on the first call and returns the same one afterwards, so all callers
     * share one OkHttpClient and one Handler.
     */
    public static DownloadStore getInstance() {
        if (instance == null) {
            instance = new DownloadStore();
        }
        return instance;
    }

    /**
     * Parses a successful reply's text. Anything it throws becomes the generic unreadable-answer
     * error in finish, so implementations need not catch JSON errors.
     */
    public interface Answer {
        void handle(String body) throws Exception;
    }

    /**
     * Registers the device. The answer sets the app's flags and carries the Facebook extraction
     * settings, saved under "facebook_configure" for ExtractorTask.
     */
    public void storeRegistration(String deviceId, String deviceName, String platform) {
        // The config is saved before the event is posted, so a subscriber that loads
        // "facebook_configure" on ExtractedItemEvent finds it. An answer without that object
        // throws and ends in fail, and then no event is posted.
        call(post("register", "deviceId", deviceId, "deviceName", deviceName, "platform", platform), body -> {
            JSONObject answer = new JSONObject(body);
            ExtractedItem item = new ExtractedItem(answer);
            PreferenceUtils.saveString("facebook_configure", answer.getJSONObject("facebook_configure").toString(), Application.getContext());
            EventBus.getDefault().post(new ExtractedItemEvent(item));
        });
    }

    /**
     * Fetches the page at url itself and hands on its HTML.
     */
    public void storeHtml(String url) {
        // A plain GET built here rather than through post(), so no API base URL is involved. A
        // page that answers with a non-2xx status ends in an error carrying its status code.
        call(new Request.Builder().url(url).build(), body -> EventPoster.getInstance().getFBHtmlDataEvent(body));
    }

    /**
     * Asks the server to extract the YouTube video at url.
     */
    public void storeYoutubeExtraction(String url) {
        call(post("youtube", "url", url), body -> EventPoster.getInstance().getYoutubeExtractorEvent(new YoutubeExtractionInfo(new JSONObject(body))));
    }

    public void storeYoutubeDownload(String videoId, String title, String url, String format, String fileName, String thumbnailUrl, String videoDuration) {
        // No request is made here: the item goes straight to EventPoster, and busy is never
        // touched.
        EventPoster.getInstance().getYoutubeDownloadEvent(new YoutubeDownloadItem(videoId, title, url, format, fileName, thumbnailUrl));
    }

    /**
     * Reads namesAndValues as pairs, so the count must be even, and a repeated name keeps its last
     * value. For post("youtube", "url", u) the body is {"url":u}. The base URL is joined to path
     * with nothing between them, so it has to end with a slash.
     */
    public Request post(String path, String... namesAndValues) {
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            fields.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        String base = PreferenceUtils.getStringPreference("api_base_url", Application.getContext().getString(R.string.api_base_url), Application.getContext());
        return new Request.Builder().url(base + path)
                .post(RequestBody.create(MediaType.get("application/json"), new JSONObject(fields).toString())).build();
    }

    public void call(Request request, Answer answer) {
        // Set before enqueueing; finish and fail clear it when the call ends.
        Application.getInstance().busy = true;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> fail("Can't reach the server: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full here, off the main thread, and closed by
                // try-with-resources; only the text crosses to the main thread.
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    main.post(() -> finish(response, text, answer));
                }
            }
        });
    }

    /**
     * Runs on the main thread, so that the screen that asked has started and hears the result.
     */
    public void finish(Response response, String text, Answer answer) {
        try {
            // A non-2xx reply takes its error text from the body. If that body starts with { but
            // has no "message", getString throws, and the catch below reports an unreadable answer
            // instead.
            if (!response.isSuccessful()) {
                // The API server explains an error in "message"; a page just has its status.
                fail(text.startsWith("{") ? new JSONObject(text).getString("message") : "Error " + response.code() + " " + response.message());
                return;
            }
            // Cleared before handle, so the flag is already false when the Answer posts its event.
            // If handle throws, fail clears it again.
            Application.getInstance().busy = false;
            answer.handle(text);
        } catch (Exception e) {
            // Catches parse errors from both the status branch and the Answer, so every such
            // failure still reaches the screen as an ErrorEvent.
            fail("The server's answer could not be read");
        }
    }

    /**
     * busy is reset before the message goes out, so subscribers see the app idle when they receive
     * the error.
     */
    public void fail(String message) {
        Application.getInstance().busy = false;
        EventPoster.getInstance().getErrorEvent(message);
    }
}
