/*
 * Carries one extraction request as two public strings that the constructor sets; nothing checks
 * that site is one of the expected values.
 */
package app.event;

/**
 * Asks for one link to be extracted; site ("facebook" or "youtube") picks how. getId and
 * getSource are other names for the link and the site.
 */
public class ExtractorLoadEvent {
    public String url;
    public String site;

    public ExtractorLoadEvent(String url, String site) {
        this.url = url;
        this.site = site;
    }

    public String getUrl() {
        return url;
    }

    public String getSite() {
        return site;
    }

    public String getId() {
        return url;
    }

    public String getSource() {
        return site;
    }
}
