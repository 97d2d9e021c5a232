package com.quavavex.jiumayi.event;

/**
 * @description 请求重新定位
 */
public class RelocEvent {
}
