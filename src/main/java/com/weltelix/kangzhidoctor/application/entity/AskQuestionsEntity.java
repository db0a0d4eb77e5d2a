package com.weltelix.kangzhidoctor.application.entity;

/**
 * 患者提问（列表项；其字段没有代码读取）
 */
public class AskQuestionsEntity {
}
