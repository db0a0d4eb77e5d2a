package com.weltelix.kangzhidoctor.application.entity;

/**
 * 一位患者的提问（PatientData 的列表项）；它的用处只把它当作列表元素，不读任何字段
 */
public class AskQuestionsEntity {
}
