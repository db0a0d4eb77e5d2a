/*
 * Holds a status string and a payload carrying one hid value.
 */
package com.weltelix.kangzhidoctor.find.bean;

public class AddFriends {
    public AddFriendsData data;
    public String status;

    public class AddFriendsData{
        public String hid;
    }
}
