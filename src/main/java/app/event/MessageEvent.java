/*
 * Holds a single message string as an event payload for EventBus.
 */
package app.event;

public class MessageEvent {
    public String message;

    public MessageEvent(String message){
       this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
