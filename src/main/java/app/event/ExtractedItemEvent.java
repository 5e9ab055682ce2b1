/*
 * Wraps one ExtractedItem so it can travel as an EventBus event and be read back through
 * getResult.
 */
package app.event;

import app.model.ExtractedItem;

public class ExtractedItemEvent {
    public ExtractedItem result;

    public ExtractedItemEvent(ExtractedItem result){
       this.result = result;
    }

    public ExtractedItem getResult() {
        return result;
    }
}
