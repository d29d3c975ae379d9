package com.dravoza.simiplayer.bean;

/**
 * Posted on the default EventBus; code 100 asks MainActivity for the local-video tab.
 */
public class EventMessage {

    private final int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
