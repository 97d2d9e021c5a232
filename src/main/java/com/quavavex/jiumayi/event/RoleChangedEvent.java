package com.quavavex.jiumayi.event;

/**
 * @description 员工角色已变更，需刷新会话
 */
public class RoleChangedEvent {
}
