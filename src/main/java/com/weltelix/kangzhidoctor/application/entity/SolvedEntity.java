package com.weltelix.kangzhidoctor.application.entity;

/**
 * 一条已解决的提问（SolvedData 的列表项）；它的用处只把它当作列表元素，不读任何字段
 */
public class SolvedEntity {
}
