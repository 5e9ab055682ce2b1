/*
 * Carries an HTML string as an event, which EventPoster posts sticky.
 */
package app.event;

public class HtmlDataEvent {
    public String html;

    public HtmlDataEvent(String html){
       this.html = html;
    }

    public String getHtml() {
        return html;
    }

}
