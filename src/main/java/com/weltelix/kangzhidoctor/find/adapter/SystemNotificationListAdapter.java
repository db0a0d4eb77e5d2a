/*
 * Lists SystemNotificationData entries in the item_notification layout, reading the name,
 * add_time, describe and imgUrl fields. When a row is first inflated, its image height is set to a
 * fixed share of the screen width before the row is cached in a ViewHodler tag. The context must
 * be an Activity, because the screen width is read through the Activity's WindowManager.
 */
package com.weltelix.kangzhidoctor.find.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.bean.SystemNotificationData;
import com.weltelix.kangzhidoctor.find.util.Utils;

import java.util.List;

public class SystemNotificationListAdapter extends BaseAdapter {
    private Context context;
    private List<SystemNotificationData> result;

    public SystemNotificationListAdapter(Context context, List<SystemNotificationData> result) {
        this.context = context;
        this.result = result;
    }

    /**
     * Sets the image height to 30/75, which is 2/5, of the screen width in pixels. It returns
     * early on a null context and throws ClassCastException if the context is not an Activity. The
     * existing layout params are changed in place without calling setLayoutParams. This runs on a
     * freshly inflated row before layout, so the new height is used when the row is first laid
     * out.
     */
    void setImageViewH(Context context, ImageView L) {
        if (context == null) {
            return;
        }
        WindowManager wn = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wn.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        ViewGroup.LayoutParams params = L.getLayoutParams();

        // The multiplication happens before the integer division. For example, a width of 720
        // gives 720 * 30 = 21600, and 21600 / 75 = 288. A width of 1080 gives 432.
        params.height = width * 30 / 75;
    }

    @Override
    public int getCount() {
        // There is no null guard, so the list must exist before the view is bound.
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_notification, null);
            hodler = new ViewHodler();
            hodler.name = (TextView) convertView.findViewById(R.id.my_msg_name);
            hodler.time = (TextView) convertView.findViewById(R.id.my_msg_time);
            hodler.content = (TextView) convertView.findViewById(R.id.my_msg_deatles);
            hodler.image = (ImageView) convertView.findViewById(R.id.my_msg_image);
            // The height is set only on newly inflated rows. Recycled rows keep the height they
            // already have.
            setImageViewH(context, hodler.image);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        SystemNotificationData chat = result.get(position);
        hodler.name.setText(chat.name);
        // This adapter reads add_time, describe and imgUrl, not the time, send_content and headimg
        // fields the other notification adapters use.
        hodler.time.setText(chat.add_time);
        hodler.content.setText(chat.describe);
        // Uses default_icon as the drawable argument instead of mormal_photo0.
        Utils.loadImage(hodler.image, chat.imgUrl, R.drawable.default_icon);
        return convertView;
    }

    class ViewHodler {
        TextView name;
        TextView time;
        TextView content;
        ImageView image;
    }
}
