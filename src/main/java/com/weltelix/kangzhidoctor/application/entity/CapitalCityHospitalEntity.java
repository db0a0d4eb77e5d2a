package com.weltelix.kangzhidoctor.application.entity;

/**
 * 城市里的医院（hospitalInfo 接口的 data 项）
 */
public class CapitalCityHospitalEntity extends IdNameEntity {
}
