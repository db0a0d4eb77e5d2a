/*
 * Static fields shared by the whole process. Only the room number is read back, by LiveActivity
 * when it enters the room, so it must be set before a video page opens.
 */
package com.tencent.qcloud.suixinbo.model;

/**
 * 当前视频房间的信息：房主、房间号、标题
 */
public class CurLiveInfo {
    private static String hostID;
    private static int roomNum;
    private static String title;

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static void setTitle(String title) {
        CurLiveInfo.title = title;
    }
}
