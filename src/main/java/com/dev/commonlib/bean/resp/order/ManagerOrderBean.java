package com.dev.commonlib.bean.resp.order;

/**
 * Declares no fields, so mapping a response onto it keeps no data.
 */
public class ManagerOrderBean {
}
