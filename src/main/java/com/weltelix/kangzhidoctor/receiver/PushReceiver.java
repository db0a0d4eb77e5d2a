package com.weltelix.kangzhidoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltelix.kangzhidoctor.activity.wxapi.WaitingAnswerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：视频来电（附加字段带 room_id、order_sn、end_time、name）打开来电页
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null || bundle.getString(JPushInterface.EXTRA_EXTRA) == null) {
            return;
        }
        try {
            JSONObject extra = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            if (extra.has("room_id")) {
                WaitingAnswerActivity.launchActivity(context, extra.optString("name"), extra.optString("order_sn"),
                        extra.optInt("room_id"), extra.optInt("end_time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
