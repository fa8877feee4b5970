package com.lantelix.mvp;

/**
 * An EventBus event: a push message (tag from its title, message from its content) or an app
 * signal such as "language".
 */
public class NormalEvent {

    private int tag;
    private String message;

    public NormalEvent(String message) {
        this.message = message;
    }

    public NormalEvent(int tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public int getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
