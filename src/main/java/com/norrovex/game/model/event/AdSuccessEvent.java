/*
 * Event object that hands a single success string to its receivers.
 */
package com.norrovex.game.model.event;

public class AdSuccessEvent {
    public String successStr;

    public AdSuccessEvent(String successStr) {
        this.successStr = successStr;
    }
}
