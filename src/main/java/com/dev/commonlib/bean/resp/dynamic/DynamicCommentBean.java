package com.dev.commonlib.bean.resp.dynamic;

/**
 * @description: 动态评论
 */
public class DynamicCommentBean {
}
