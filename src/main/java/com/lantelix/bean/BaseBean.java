package com.lantelix.bean;

/**
 * The shape of every API reply: a result code ("100" for success), a message and the detail.
 */
public class BaseBean<D> {

    private String code;
    private String message;
    private D detail;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public D getDetail() {
        return detail;
    }
}
