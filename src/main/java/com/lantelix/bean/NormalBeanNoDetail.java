package com.lantelix.bean;

/**
 * A reply that carries no detail.
 */
public class NormalBeanNoDetail extends BaseBean<Object> {
}
