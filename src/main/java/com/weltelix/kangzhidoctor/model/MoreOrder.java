package com.weltelix.kangzhidoctor.model;

/**
 * Response of the historyList call.
 */
public class MoreOrder {
}
