package com.weltelix.kangzhidoctor.model;

/**
 * Response of the judgeUser call.
 */
public class FromeFlag {
}
