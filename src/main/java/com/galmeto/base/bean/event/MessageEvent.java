package com.galmeto.base.bean.event;

/**
 * A message on the app's event bus: what happened, and the data that goes with it.
 */
public class MessageEvent {
    private final String message;
    private final Object model;

    public MessageEvent(String message) {
        this(message, null);
    }

    public MessageEvent(String message, Object model) {
        this.message = message;
        this.model = model;
    }

    public String getMessage() {
        return message;
    }

    public Object getModel() {
        return model;
    }
}
