package com.quavavex.jiumayi.event;

/**
 * @description 查看工单，切换到工单页
 */
public class SeeWorkorderEvent {
}
