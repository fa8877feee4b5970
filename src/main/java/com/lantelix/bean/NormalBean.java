package com.lantelix.bean;

/**
 * A reply whose detail the caller does not read.
 */
public class NormalBean extends BaseBean<Object> {
}
