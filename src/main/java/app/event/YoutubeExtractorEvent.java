/*
 * Wraps a YoutubeExtractionInfo as an event, which EventPoster.getYoutubeExtractorEvent posts
 * sticky for later subscribers.
 */
package app.event;

import app.model.YoutubeExtractionInfo;

public class YoutubeExtractorEvent {
    public YoutubeExtractionInfo extraction;

    public YoutubeExtractorEvent(YoutubeExtractionInfo cachedInfo){
       this.extraction = cachedInfo;
    }

    public YoutubeExtractionInfo getExtraction() {
        return extraction;
    }
}
