/*
 * One message, plus isChick, a list-only flag that MessageAdapter sets whenever the row's checkbox
 * changes.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String title;
    public String content;
    /** 发送时间（毫秒） */
    public long sendTime;
    /** 列表中是否勾选（删除用） */
    public boolean isChick;
}
