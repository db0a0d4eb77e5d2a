/*
 * Shows SystemNotificationData entries in the main_chat_from_msg layout, filling each row with the
 * notification time, the sent content and an avatar. The avatar is loaded through
 * find.util.Utils.loadImage, with mormal_photo0 as the drawable argument. Rows are recycled by
 * keeping their child views in a ViewHodler stored as the tag.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.bean.SystemNotificationData;
import com.weltelix.kangzhidoctor.find.util.Utils;

import java.util.List;

public class NotificationInfoAdapter extends BaseAdapter {
    private Context context;
    private List<SystemNotificationData> result;

    public NotificationInfoAdapter(Context context, List<SystemNotificationData> result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list must be set before the view asks for a count.
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the notification. Callers that need the
        // entry must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // New rows are inflated and their children cached. Recycled rows get the holder back from
        // their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.main_chat_from_msg, null);
            hodler = new ViewHodler();
            hodler.time = (TextView) convertView.findViewById(R.id.chat_from_createDate);
            hodler.content = (TextView) convertView.findViewById(R.id.chat_content);
            hodler.image = (ImageView) convertView.findViewById(R.id.chat_from_icon);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        SystemNotificationData chat = result.get(position);
        hodler.time.setText(chat.time);
        hodler.content.setText(chat.send_content);
        // The avatar comes from headimg, with mormal_photo0 passed as the drawable resource.
        Utils.loadImage(hodler.image, chat.headimg, R.drawable.mormal_photo0);
        return convertView;
    }

    class ViewHodler {
        TextView name;
        TextView time;
        TextView content;
        ImageView image;
    }
}
