package com.dev.commonlib.bean.resp;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Customer service chat item. itemType 1 is a service message (left), 2 a user message (right).
 */
public class MessageBean implements MultiItemEntity {
    private int itemType;
    private String content;

    public MessageBean(int itemType) {
        this.itemType = itemType;
    }

    public MessageBean(int itemType, String content) {
        this.itemType = itemType;
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
