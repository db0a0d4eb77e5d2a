package com.weltelix.kangzhidoctor.model;

/**
 * Response of the doctor registration and personal information calls.
 */
public class Registered {
}
