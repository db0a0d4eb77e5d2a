package com.weltelix.kangzhidoctor.application.entity;

/**
 * 科室，一级（officeListto）或二级（officeTwo）
 */
public class DepartmentEntity extends IdNameEntity {
}
