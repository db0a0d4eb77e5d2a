/*
 * Declares an empty class with no fields or methods.
 */
package com.weltelix.kangzhidoctor.adapeter;

public class TalkAdapter {
}
