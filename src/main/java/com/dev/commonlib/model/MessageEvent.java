/*
 * Serializable event carrying a string action, an optional payload of any type and an int event
 * type. The EVENT_ constants are action values whose strings equal their own names. A receiver
 * tells events apart by action and must cast getMessage() itself.
 */
package com.dev.commonlib.model;

import java.io.Serializable;

/**
 * 描述：事件消息
 */
public class MessageEvent implements Serializable {
    public static final String EVENT_LOGIN_SUCCESS = "EVENT_LOGIN_SUCCESS";// 登录成功
    public static final String EVENT_LOGOUT_SUCCESS = "EVENT_LOGOUT_SUCCESS";// 登出成功

    public static final String EVENT_ADD_SHOP_CART = "EVENT_ADD_SHOP_CART";// 添加购物车
    public static final String EVENT_REFRESH_DATA = "EVENT_REFRESH_DATA";// 刷新数据
    public static final String EVENT_BUY_CHOOSE_ADDRESS = "EVENT_BUY_CHOOSE_ADDRESS";// 选择地址
    public static final String EVENT_PAY_SUCCESS = "EVENT_PAY_SUCCESS";// 支付成功
    public static final String EVENT_PAY_FAILED = "EVENT_PAY_FAILED";// 支付失败
    public static final String EVENT_EVALUATE_SUCCESS = "EVENT_EVALUATE_SUCCESS";// 评论成功
    public static final String EVENT_MAIN_TAB = "EVENT_MAIN_TAB";// 切换主页tab

    /**
     * Fixed version so stored or passed events stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String action;
    /**
     * For Java serialization to succeed, the payload must itself be Serializable or null.
     */
    private Object message;
    /**
     * Stays 0 unless the three-argument constructor or setEventType sets it.
     */
    private int eventType;

    public MessageEvent() {
        super();
    }

    /**
     * Leaves message null and eventType 0.
     */
    public MessageEvent(String action) {
        this.action = action;
    }

    public MessageEvent(String action, Object message) {
        this.action = action;
        this.message = message;
    }

    public MessageEvent(String action, int eventType, Object message) {
        this.action = action;
        this.eventType = eventType;
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
