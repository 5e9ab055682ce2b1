/*
 * Carries one error message string as an EventBus event payload.
 */
package app.event;

public class ErrorEvent {
    public String message;

    public ErrorEvent(String message){
       this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
