package com.weltelix.kangzhidoctor.find.bean;

import java.util.List;

/**
 * Holds a status string and a list of SystemNotificationData entries.
 */
public class SystemNotification {
    public List<SystemNotificationData> data;
    public String status;
}
