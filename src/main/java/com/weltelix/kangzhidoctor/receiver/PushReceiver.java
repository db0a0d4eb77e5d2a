/*
 * Handles each broadcast at once from its extras bundle: nothing happens without the JSON extra, a
 * room_id takes priority over the intent code, and JSON that fails to parse is only printed.
 */
package com.weltelix.kangzhidoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltelix.kangzhidoctor.activity.wxapi.WaitingAnswerActivity;
import com.weltelix.kangzhidoctor.application.util.Util;
import com.weltelix.kangzhidoctor.interfaces.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：视频来电（附加字段带 room_id、order_sn、end_time、name）打开来电页；
 * 会诊支付完成的通知（附加字段 intent=806）发应用内广播 806，带通知栏ID notifactionId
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
                // optString gives an empty string for a missing name or order_sn, and optInt gives
                // 0 for a missing or non-numeric room_id or end_time.
                WaitingAnswerActivity.launchActivity(context, extra.optString("name"), extra.optString("order_sn"),
                        extra.optInt("room_id"), extra.optInt("end_time"));
            } else if (extra.optInt(Constant.BROADCASE_INTENT) == Constant.BROADCASE_INTENT_HUIZHEN_ZHIFU) {
                Util.sendBroadcast(context, Constant.BROADCASE_INTENT_HUIZHEN_ZHIFU,
                        new Intent().putExtra("notifactionId", bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
