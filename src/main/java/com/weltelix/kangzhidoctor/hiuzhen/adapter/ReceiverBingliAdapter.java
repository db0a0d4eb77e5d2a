/*
 * Shows incoming consultation records through BingliRow, a row holder shared with the sent list,
 * so both lists use the same layout and formatting. getView fetches or builds the row and passes
 * the item's fields to show. show formats the patient line, maps the consultation type and asks
 * the chat SDK for unread messages in the group named by hid.
 */
package com.weltelix.kangzhidoctor.hiuzhen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.model.GetExpetsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收的会诊病历：患者姓名、性别、年龄，诊断，会诊类型，时间，状态；会诊群聊有未读消息时显示红点
 */
public class ReceiverBingliAdapter extends BaseAdapter {
    private final Context context;
    private List<GetExpetsModel.ExpetsData> data;

    public ReceiverBingliAdapter(Context context, List<GetExpetsModel.ExpetsData> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<GetExpetsModel.ExpetsData>() : data;
    }

    public void setData(List<GetExpetsModel.ExpetsData> data) {
        // Like the constructor, it swaps null for an empty list, but it does not notify; the
        // caller must refresh the view.
        this.data = data == null ? new ArrayList<GetExpetsModel.ExpetsData>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GetExpetsModel.ExpetsData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BingliRow row = BingliRow.of(context, convertView, parent);
        GetExpetsModel.ExpetsData item = data.get(position);
        row.show(item.name, item.sex, item.age, item.zhengduan, item.type, item.addtime, item.status_str, item.hid);
        return row.view;
    }

    /** One row of the received and sent consultation lists (item_huizhen_bingli). */
    static class BingliRow {
        View view;
        TextView patient;
        TextView title;
        TextView type;
        TextView time;
        TextView status;
        View unread;

        /**
         * A non-null convertView must have come from this method, because its tag is cast straight
         * to BingliRow; each new row stores itself as the tag for that reuse.
         */
        static BingliRow of(Context context, View convertView, ViewGroup parent) {
            if (convertView != null) {
                return (BingliRow) convertView.getTag();
            }
            BingliRow row = new BingliRow();
            row.view = LayoutInflater.from(context).inflate(R.layout.item_huizhen_bingli, parent, false);
            row.patient = (TextView) row.view.findViewById(R.id.bingli_patient);
            row.title = (TextView) row.view.findViewById(R.id.bingli_title);
            row.type = (TextView) row.view.findViewById(R.id.bingli_type);
            row.time = (TextView) row.view.findViewById(R.id.bingli_time);
            row.status = (TextView) row.view.findViewById(R.id.bingli_status);
            row.unread = row.view.findViewById(R.id.bingli_unread);
            row.view.setTag(row);
            return row;
        }

        void show(String name, String sex, String age, String title, String type, String addtime, String status,
                  String groupId) {
            // Any sex other than "1", null included, shows 女, and an empty age is left out.
            // Example: "张三", "1", "30" gives "张三 男 30岁", while a null name with sex "1" gives "
            // 男".
            patient.setText((name == null ? "" : name) + " " + ("1".equals(sex) ? "男" : "女")
                    + (TextUtils.isEmpty(age) ? "" : " " + age + "岁"));
            this.title.setText(title);
            // Only "1" and "2" are mapped; any other value clears the text, so a recycled row
            // keeps no old label.
            if ("1".equals(type)) {
                this.type.setText("图文会诊");
            } else if ("2".equals(type)) {
                this.type.setText("视频会诊");
            } else {
                this.type.setText("");
            }
            time.setText(addtime);
            this.status.setText(status);
            // An empty group id skips the SDK lookup and hides the dot; otherwise the true
            // argument lets the SDK create the conversation when it is missing before the unread
            // count is read.
            boolean hasUnread = !TextUtils.isEmpty(groupId) && EMClient.getInstance().chatManager()
                    .getConversation(groupId, EaseCommonUtils.getConversationType(2), true).getUnreadMsgCount() > 0;
            unread.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        }
    }
}
