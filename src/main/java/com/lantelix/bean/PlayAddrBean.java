package com.lantelix.bean;

/**
 * Reply of playaddr, which records a viewer joining or leaving a live room.
 */
public class PlayAddrBean extends BaseBean<Object> {
}
