/*
 * Wraps an integer status and a payload whose only field is the hid string.
 */
package com.weltelix.kangzhidoctor.model;

import java.io.Serializable;

public class AddFriend implements Serializable{
	public AddriendData data;
	public int status;
	
	public class AddriendData{
		public String hid;
	}
}
