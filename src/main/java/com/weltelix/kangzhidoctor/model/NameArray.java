/*
 * Pairs an int id with a name; KeshiModel holds a list of these.
 */
package com.weltelix.kangzhidoctor.model;

public class NameArray {
	public int id;
	public String name;
}
