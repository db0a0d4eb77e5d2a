package com.weltelix.kangzhidoctor.application.entity;

/**
 * 省份（hospitalProvince 接口的 data 项）
 */
public class HospitalEntity extends IdNameEntity {
}
