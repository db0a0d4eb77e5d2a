package com.weltelix.kangzhidoctor.application.entity;

/**
 * 职称（zhicheng 接口 data.position 的项）
 */
public class PostEntity extends IdNameEntity {
}
