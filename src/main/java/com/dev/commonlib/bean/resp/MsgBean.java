package com.dev.commonlib.bean.resp;

/**
 * @description: 消息
 */
@Deprecated
public class MsgBean {
}
