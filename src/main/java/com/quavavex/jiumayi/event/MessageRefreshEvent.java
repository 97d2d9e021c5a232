package com.quavavex.jiumayi.event;

/**
 * @description 消息已保存，消息列表需刷新
 */
public class MessageRefreshEvent {
}
