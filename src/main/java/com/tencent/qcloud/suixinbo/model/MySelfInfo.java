/*
 * One lazily created instance, with no synchronization, shared by everything that reads it.
 * LiveActivity takes id and userSig from it to start the AV SDK, and uses id as its own identifier
 * in the video layer. Both must therefore be set before a video page opens, and myRoomNum stays -1
 * until setMyRoomNum is called.
 */
package com.tencent.qcloud.suixinbo.model;

/**
 * 自己在视频里的身份：登录的账号和签名（LoginHelper 登录时写入），身份、进房方式和自己的房间号
 */
public class MySelfInfo {
    private static MySelfInfo instance;

    private String id;
    private String userSig;
    /** 1 主播（创建房间的一方），0 观众 */
    private int idStatus;
    /** true 创建房间进入，false 加入已有房间 */
    private boolean joinRoomWay;
    private int myRoomNum = -1;

    public static MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }
}
