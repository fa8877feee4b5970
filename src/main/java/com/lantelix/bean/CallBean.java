package com.lantelix.bean;

/**
 * Reply of the call request, and the JSON body of an incoming-call push (mc, roomid).
 */
public class CallBean extends BaseBean<Object> {
    private String mc;
    private String roomid;

    public String getMc() {
        return mc;
    }

    public String getRoomid() {
        return roomid;
    }
}
