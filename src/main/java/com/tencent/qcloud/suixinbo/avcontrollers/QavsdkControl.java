/*
 * Singleton facade the app uses to drive the audio/video SDK. Context lifecycle calls go to an
 * AVContextControl built on the first getInstance(); rendering calls go to an AVUIControl that
 * exists only between initAvUILayer and onDestroy. initQavsdk must be called before the first
 * getInstance(), because the constructor hands the stored context to AVContextControl. It also
 * keeps the current AVRoomMulti in a static field and a list of remote member ids with video, and
 * joins the SDK's audio, video and room quality tips into one string. Calls made while a delegate
 * is null do nothing or return a neutral value.
 */
package com.tencent.qcloud.suixinbo.avcontrollers;

import android.content.Context;
import android.view.View;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

import java.util.ArrayList;

/**
 * 主要是启动、停止 AVSDK
 * 和 外部应用沟通的唯一接口类，所有接口(尽量)放在此类中
 */

public class QavsdkControl{
    private static final String TAG = "QavsdkControl";

    /**
     * Created lazily and never reset, so a later initQavsdk call does not change the context
     * already given to AVContextControl.
     */
    private static QavsdkControl instance;
    private AVContextControl mAVContextControl = null;
    /**
     * Null until initAvUILayer and again after onDestroy; every UI method checks it before use.
     */
    private  AVUIControl mAVUIControl = null;
    private static Context mContext = null;
    private static AVRoomMulti avRoomMulti;
    /**
     * Member ids in insertion order; duplicates are possible because adding does not check.
     */
    private  ArrayList<String> remoteVideoIds = new ArrayList<>();

    private QavsdkControl(Context context){
        mAVContextControl = new AVContextControl(context);
        SxbLog.d(TAG, "WL_DEBUG QavsdkControl");
    }

    public static QavsdkControl getInstance() {
        if (instance == null){
            instance = new QavsdkControl(mContext);
        }
        return instance;
    }
    public ArrayList<String> getRemoteVideoIds() {
        // Returns the live list, so changes made by callers affect this instance.
        return remoteVideoIds;
    }

    public interface onSlideListener{
        void onSlideDown();
        void onSlideUp();
    }

    public static void initQavsdk(Context context){
        mContext = context;
    }

    public void addRemoteVideoMembers(String memberId){
        // Example: adding "a" twice and then removing it once leaves one "a", since
        // ArrayList.remove drops only the first match.
        remoteVideoIds.add(memberId);
    }
    public void removeRemoteVideoMembers(String memberId){
        if (remoteVideoIds.contains(memberId)){
            remoteVideoIds.remove(memberId);
        }
    }
    public void clearVideoMembers(){
        remoteVideoIds.clear();
    }
    public int startContext() {
        if (mAVContextControl == null) {
            // Fixed negative code returned in place of a start result when there is no context
            // control.
            return -99999998;
        }
        return mAVContextControl.startContext();
    }

    public void setAvConfig(int appId, String accountType, String identifer, String userSig) {
        if (mAVContextControl == null) {
            return;
        }
        mAVContextControl.setAVConfig(appId, accountType, identifer, userSig);
    }

    public void stopContext(){
        if (mAVContextControl != null){
            mAVContextControl.stopContext();
        }
    }

    public boolean hasAVContext() {
        if (mAVContextControl == null) {
            return false;
        }
        return mAVContextControl.hasAVContext();
    }

    public String getSelfIdentifier() {
        if (mAVContextControl == null) {
            return null;
        }
        return mAVContextControl.getSelfIdentifier();
    }

    public boolean getIsInStartContext() {
        if (mAVContextControl == null) {
            return false;
        }
        return mAVContextControl.getIsInStartContext();
    }

    /**
     * 是否在结束音视频sdk中
     */
    public boolean getIsInStopContext() {
        if (mAVContextControl == null) {
            return false;
        }
        return mAVContextControl.getIsInStopContext();
    }
    public void setMirror(boolean mirror){
        // The self identifier comes from the context control, so it is null if none exists.
        SxbLog.d(TAG, "setMirror SelfIdentifier:"+ getSelfIdentifier()+"/"+mirror);
        if (mAVUIControl != null){
            mAVUIControl.setMirror(mirror, getSelfIdentifier());
        }
    }

    public AVContext getAVContext() {
        if (mAVContextControl == null) {
            return null;
        }
        return mAVContextControl.getAVContext();
    }

    public void setAvRoomMulti(AVRoomMulti room) {
        avRoomMulti = room;
    }

    public AVRoomMulti getAvRoomMulti() {
        return avRoomMulti;
    }

    /**
     * Differs from the overload below by parameter order: this one marks the member's video on the
     * render layer with two false flags, while the other lays out a small video view.
     */
    public void setRemoteHasVideo(String identifier, int videoSrc, boolean isEnable){
        if (mAVUIControl != null){
            mAVUIControl.setRemoteHasVideo(identifier, videoSrc, isEnable, false, false);
        }
    }

    /**
     * 初始化AVUIControl视频渲染View层
     */
    public void initAvUILayer(Context context, View rootview){
        // Replaces any previous render layer; must be called again after onDestroy before
        // rendering resumes.
        mAVUIControl = new AVUIControl(context, rootview);
    }
    public void setSlideListener(onSlideListener slideListener){
        if (mAVUIControl != null){
            mAVUIControl.setSlideLisenter(slideListener);
        }
    }
    public void clearVideoData(){
        if (mAVUIControl != null){
            mAVUIControl.clearVideoData();
        }
    }
    public void onResume(){
        if (mAVUIControl != null){
            mAVUIControl.onResume();
        }
    }
    public void onPause(){
        if (mAVUIControl != null){
            mAVUIControl.onPause();
        }
    }
    public void onDestroy(){
        if (mAVUIControl != null){
            mAVUIControl.onDestroy();
            // Cleared so later UI calls become no-ops until initAvUILayer runs again.
            mAVUIControl = null;
        }
    }
    public void setLocalHasVideo(boolean isEnable,String selfIdentifier){
        if (mAVUIControl != null){
            mAVUIControl.setLocalHasVideo(isEnable, false ,selfIdentifier);
        }
    }

    public void setRemoteHasVideo(boolean isEnable, String identifier,int videoSrcType){
        SxbLog.i(TAG,"setRemoteHasVideo : "+identifier);
        if (mAVUIControl != null){
            mAVUIControl.setSmallVideoViewLayout(isEnable, identifier, videoSrcType);
        }
    }
    public void setSelfId(String id){
        if (mAVUIControl != null){
            mAVUIControl.setSelfId(id);
        }
    }
    public void setRotation(int rotation){
        if (mAVUIControl != null){
            mAVUIControl.setRotation(rotation);
        }
    }
    public int getAvailableViewIndex(int type){
        if (mAVUIControl != null){
            return mAVUIControl.getIdleViewIndex(type);
        }
        // Returned when there is no render layer.
        return -1;
    }
    public void closeMemberView(String identifier) {
        if (mAVUIControl != null) {
            // The id leaves the member list only when a render layer exists; otherwise the call
            // changes nothing.
            removeRemoteVideoMembers(identifier);
            mAVUIControl.closeMemberVideoView(identifier);
        }
    }
    public void closeMemberViewJiaPingmu(String identifier){
        if (mAVUIControl != null){
            removeRemoteVideoMembers(identifier);
            mAVUIControl.closeMemberVideoViewJiaPingmu(identifier);
        }
    }
    public boolean containIdView(String identifier){
        // False when there is no render layer or when the layer reports -1 as the view index for
        // this id.
        return mAVUIControl != null && mAVUIControl.getViewIndexById(identifier, 1) != -1;
    }
    /**
     * 获取网络质量信息，用于统计使用
     *
     * @return 获取音频编码的网络质量统计日志
     */
    public String getAudioQualityTips() {
        // Gives an empty string while no AVContext exists, so nothing is dereferenced.
        if ((QavsdkControl.getInstance() == null) || (QavsdkControl.getInstance().getAVContext() == null)) {
            return "";
        }
        return getAVContext().getAudioCtrl().getQualityTips();
    }
    /**
     * 获取网络质量信息，用于统计使用
     *
     * @return 获取视频编码的网络质量统计日志
     */
    public String getVideoQualityTips() {
        if ((QavsdkControl.getInstance() == null) || (QavsdkControl.getInstance().getAVContext() == null))
            return "";
        return QavsdkControl.getInstance().getAVContext().getVideoCtrl().getQualityTips();
    }
    /**
     * 获取网络质量信息，用于统计使用
     *
     * @return 房间网络信息质量统计信息
     */
    public String getQualityTips() {
        String audio, video, room;
        audio = video = room = "";
        if (QavsdkControl.getInstance() != null) {
            audio = getAudioQualityTips();
            video = getVideoQualityTips();
            room = getAvRoomMulti() != null ? getAvRoomMulti().getQualityTips() : "";
        }

        // If any part is null, the whole result is empty rather than containing the text null.
        if (audio == null || video == null || room == null) {
            return "";
        }
        // Audio, video and room tips joined with no separator.
        return audio + video + room;
    }
}
