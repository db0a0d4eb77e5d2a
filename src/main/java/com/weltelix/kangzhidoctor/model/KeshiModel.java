/*
 * Holds an int status and a list of NameArray id and name pairs.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class KeshiModel {
	public int status;
	public List<NameArray> data;
}
