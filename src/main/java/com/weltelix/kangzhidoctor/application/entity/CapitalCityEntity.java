package com.weltelix.kangzhidoctor.application.entity;

/**
 * 城市（hospitalCity 接口的 data 项）
 */
public class CapitalCityEntity extends IdNameEntity {
}
