/*
 * Lists the consultations the doctor sent and reuses ReceiverBingliAdapter.BingliRow, so rows
 * match the received list; title fills the diagnosis line, and hid is the chat group checked for
 * unread messages.
 */
package com.weltelix.kangzhidoctor.hiuzhen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weltelix.kangzhidoctor.model.SendBingLiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 转出的会诊病历：与接收列表同样的行（患者、标题、会诊类型、时间、状态、未读红点）
 */
public class SendBingLiListAdapter extends BaseAdapter {
    private final Context context;
    private List<SendBingLiModel.BingLiData> result;

    public SendBingLiListAdapter(Context context, List<SendBingLiModel.BingLiData> result) {
        this.context = context;
        this.result = result == null ? new ArrayList<SendBingLiModel.BingLiData>() : result;
    }

    public void setResult(List<SendBingLiModel.BingLiData> result) {
        // Swaps null for an empty list but does not call notifyDataSetChanged; the caller must
        // refresh.
        this.result = result == null ? new ArrayList<SendBingLiModel.BingLiData>() : result;
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public SendBingLiModel.BingLiData getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are this adapter's own rows, whose tag of() set to a BingliRow.
        ReceiverBingliAdapter.BingliRow row = ReceiverBingliAdapter.BingliRow.of(context, convertView, parent);
        SendBingLiModel.BingLiData item = result.get(position);
        row.show(item.getName(), item.getSex(), item.getAge(), item.getTitle(), item.getType(), item.getAddtime(),
                item.getStatusstr(), item.getHid());
        return row.view;
    }
}
