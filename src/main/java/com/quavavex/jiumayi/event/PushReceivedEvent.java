package com.quavavex.jiumayi.event;

/**
 * @description 收到一条推送消息
 */
public class PushReceivedEvent {
}
