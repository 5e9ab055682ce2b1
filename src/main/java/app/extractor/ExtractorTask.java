/*
 * Scans a video page's HTML in the background and turns it into a VideoInfo, then hands the
 * outcome to a subclass on the main thread. Constructing a subclass starts the AsyncTask at once,
 * and doInBackground runs extract. onPostExecute then calls onExtracted with the result, or
 * onFailed with the exception that extract stored in the error field. Most regexes and substring
 * offsets come from the ExtractorConfig loaded from preferences. A null result always means
 * failure, and every failure path sets error before returning.
 */
package app.extractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.drateza.nfbdownloader.Application;

import app.event.EventPoster;
import app.model.ExtractorConfig;
import app.util.PreferenceUtils;

import java.net.URLDecoder;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class ExtractorTask extends AsyncTask<Void,Integer,VideoInfo> {

    /**
     * This value is passed to extract as the text to scan and is logged when the task starts.
     */
    public String url;
    public ExtractorConfig configs;
    /**
     * Recorded at construction so that onPostExecute can log the elapsed milliseconds.
     */
    public long startTime = 0L;
    public boolean debug = true;
    public abstract void onExtracted(VideoInfo info);
    public abstract void onFailed(Exception e);

    /**
     * Written by extract just before it returns null; onPostExecute passes it to onFailed.
     */
    public Exception error = null;
    public String html = "";

    /**
     * One instance per task, filled field by field by extract and returned on success.
     */
    public VideoInfo info = new VideoInfo();

    public ExtractorTask(Context ctx, String url, boolean debug) {
        this.url = url;
        this.debug = debug;
        startTime = System.currentTimeMillis();
        if(debug)
            Log.e("Extraxctor", url+"Extraction Started "+startTime+" MS");

        // Calling execute here starts the task from the constructor, so the object must be created
        // on the main thread, as AsyncTask requires, and it cannot be run a second time.
        execute();
    }

    @Override
    public VideoInfo doInBackground(Void... voids) {
        return extract(url);
    }
    @Override
    public void onPostExecute(VideoInfo videoInfo) {
        super.onPostExecute(videoInfo);

        if(debug)
            Log.e("Extractor","Extraction Time Taken "+(System.currentTimeMillis() - startTime)+" MS");

        // Runs on the main thread; a null result means extract failed and left the cause in error.
        if(videoInfo != null) {
            onExtracted(videoInfo);
        }else{
            onFailed(error);
        }

    }



    /**
     * Returns null on every failure and the filled info on success. Any exception is caught and
     * stored in error, including a bad configured regex, an out-of-range offset or a JSON error.
     */
    public final VideoInfo extract(String response) {

        try {
            html = response;

            // The configuration is loaded before Application.extractorConfig is read, because every
            // later pattern and offset comes from it.
            PreferenceUtils.loadConfiguration("facebook_configure",Application.getContext());
            // Null here means no configuration is available, so the user gets an error event and
            // the task fails.
            configs = Application.extractorConfig;
            if(configs == null) {
                EventPoster.getInstance().getErrorEvent("Please restart your app");
                this.error = new RuntimeException("Please restart your app");
                return null;
            }
            // A page containing the configured marker or a login prompt cannot be extracted
            if (html.toString().contains(configs.getValidationMarker()) || (html.contains("You must log in to continue"))) {
                this.error = new RuntimeException("You must log in to continue.");
                return null;
            }
            // These two regexes run up to the first closing " />, and the replaces below strip the
            // prefix and suffix. For example, <meta property="og:title" content="Cats" /> leaves
            // Cats. If content is not the first attribute, the prefix stays in the text.
            Pattern mAuthor = Pattern.compile("<meta property=\"og:title\"(.+?)\" />");
            Pattern mFileName = Pattern.compile("<meta property=\"og:description\"(.+?)\" />");

            Matcher m_author = mAuthor.matcher(html);
            Matcher m_filename = mFileName.matcher(html);

            String author="N/A",filename="N/A";
            if (m_author.find()) {
                int start = m_author.start();
                int end = m_author.end();
                author = html.substring(start, end);
                Log.e("Extractor","AUTHOR :: "+author);
                author = author.replace("<meta property=\"og:title\" content=\"", "");
                author = author.replace("\" />","");
            }
            if (m_filename.find()) {
                int start = m_filename.start();
                int end = m_filename.end();
                filename = html.substring(start, end);
                Log.e("Extractor","FILENAME :: "+filename);
                filename = filename.replace("<meta property=\"og:description\" content=\"", "");
                filename = filename.replace("\" />","");
            }

            Pattern mSD_URL = Pattern.compile(configs.getSdPattern());

            Pattern mHD_URL = Pattern.compile(configs.getHdPattern());

            Pattern mAU_URL = Pattern.compile(configs.getAudioPattern());

            Pattern mFN_URL = Pattern.compile(configs.getFileNamePattern());

            Pattern mTH_URL = Pattern.compile(configs.getThumbnailPattern());

            // Because . does not cross line breaks, the JSON-LD block must sit on one line with
            // its closing tag; the greedy .* runs to the last </script> on that line.
            Pattern mVD_SCH = Pattern.compile("type=\"application/ld\\+json\"[^>]*>([^<].*)</script>");

            Matcher m_matcher_sd = mSD_URL.matcher(html.toString());
            Log.e("afasdfasfd", "dasfasfasdf "+html.contains("?v=192712099392064"));
            Matcher m_matcher_hd = mHD_URL.matcher(html.toString());
            Matcher m_matcher_au = mAU_URL.matcher(html.toString());

            Matcher m_matcher_fn = mFN_URL.matcher(html.toString());

            Matcher m_matcher_th = mTH_URL.matcher(html.toString());

            Matcher m_matcher_vd = mVD_SCH.matcher(html.toString());

            // The og:description text set as the file name here is always replaced below, either
            // by the configured file name match or by a random mVideo_ name.
            info.setAuthor(author);
            info.setFileName(filename);
            info.setFormat("mp4");

            if (m_matcher_au.find()) {

                String match = m_matcher_au.group();
                if (debug)
                    Log.e("Extractor", "before Audio_URL :: " + match);
                // Drops the first 13 characters of the audio match, so a 40-character match keeps
                // its last 27.
                match = match.substring(13, match.length());
                info.setAudioUrl(match);

                if (debug)
                    Log.e("Extractor", "Audio_URL :: " + match);
            } else {
                info.setAudioUrl(null);
            }


            if (m_matcher_fn.find()) {

                String match = m_matcher_fn.group();

                // The configured offset trims the front and the -1 drops the final character. With
                // offset 10, a 50-character match keeps indices 10 to 48, which is 39 characters.
                // An offset past the end throws and fails the whole extraction.
                match = match.substring(configs.getFileNameOffset(), match.length() - 1);
                info.setFileName(match);

                if (debug)
                    Log.e("Extractor", "FileName :: " + match);
            } else {
                // Without a match, a random UUID keeps names distinct: mVideo_ followed by the
                // 36-character UUID text.
                info.setFileName("mVideo_" + UUID.randomUUID().toString());
            }

            if (m_matcher_th.find()) {

                String match = m_matcher_th.group();

                match = match.substring(configs.getThumbnailOffset(), match.length() - 1);

                info.setThumbnailUrl(match.replace("\\/","/"));

                if (debug)
                    Log.e("Extractor", "ThumbnailUrl :: " + match);
            } else {
                info.setThumbnailUrl(null);
            }

            // Video details come from the page's JSON-LD block
            if (m_matcher_vd.find()) {

                // The match starts at type= and ends with </script>. Cutting after the first > and
                // dropping the last 9 characters, the length of </script>, leaves only the JSON
                // text.
                String match = m_matcher_vd.group();

                match = match.substring(match.indexOf(">") + 1, match.length() - 9);

                // The JSON is URL-decoded first, which also turns any + into a space. A missing
                // duration or author.name makes getString throw, so the catch fails the whole
                // extraction.
                String match2 = URLDecoder.decode(match, "UTF-8");
                JSONObject jst = new JSONObject(match2);
                Log.e("dasfasf","afasdff=>"+jst);
                JSONObject jst2 = jst.getJSONObject("author");
                info.setDuration(jst.getString("duration"));
                // The JSON-LD author name replaces the og:title author set earlier; the else
                // branch keeps the og:title value.
                info.setAuthor(jst2.getString("name"));
            } else {
                info.setDuration( null);
                info.setAuthor(author);
            }

            // Only the SD and HD matches decide success; the audio, thumbnail and file name
            // matches may be missing.
            if (m_matcher_sd.find()) {

                String match = m_matcher_sd.group();

                match = match.substring(configs.getSdOffset(), match.length() - 1);
                if (debug)
                    Log.e("Extractor", "SD_URL :: " + match);
                info.setSdUrl(match.replace("\\/", "/"));
            } else {
                info.setSdUrl(null);
            }
            if (m_matcher_hd.find()) {

                String match = m_matcher_hd.group();

                match = match.substring(configs.getHdOffset(), match.length() - 1);

                info.setHdUrl(match.replace("\\/", "/"));

                if (debug)
                    Log.e("Extractor", "HD_URL :: " + match);
            }else{
                info.setHdUrl(null);

            }

            // Fails only when neither quality was found; one URL is enough.
            if(info.getSdUrl() == null && info.getHdUrl() == null){
                this.error = new RuntimeException("Url Not Valid");
                return null;
            }
            return info;
        } catch (Exception e) {
            this.error = e;
            return null;
        }
    }
}
