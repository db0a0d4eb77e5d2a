package com.weltelix.kangzhidoctor.application.entity;

/**
 * 未解决的提问（列表项；其字段没有代码读取）
 */
public class NotSolveEntity {
}
