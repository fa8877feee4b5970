/*
 * Generic view type that inherits both BaseCallBack callbacks and declares nothing itself.
 */
package com.lantelix.http.base;

public interface BaseView <T> extends BaseCallBack{

}
