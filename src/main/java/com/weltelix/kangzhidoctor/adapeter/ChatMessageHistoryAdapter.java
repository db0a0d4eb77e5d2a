/*
 * Shows a chat history as a list, picking one of seven row layouts from each message's type and
 * its self flag, then filling the row from a ViewHolder kept in the view's tag. Text rows show
 * smiley text. A text that carries a medicine or diagnosis marker becomes an icon with a tappable
 * link that opens PrescribeWebActivity. Image rows open OriImageActivity when tapped. A tap on a
 * voice row downloads the audio to one fixed file and then plays it through a static MediaPlayer.
 * That player, and the animated icon it drives, are shared by every instance of the adapter, so
 * only one clip plays at a time.
 */
package com.weltelix.kangzhidoctor.adapeter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.find.activity.PrescribeWebActivity;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.model.ChatMessage;
import com.weltelix.kangzhidoctor.wenzhen.activity.OriImageActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<ChatMessage> list;
    /**
     * The view type values run from 0 to 6 with no gaps and stay below TYPE_COUNT, because
     * ListView needs every value from getItemViewType to lie in the range [0, getViewTypeCount()).
     */
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_RECV_TXT = MESSAGE_TYPE_SENT_TXT - 1;// 0
    private static final int MESSAGE_TYPE_SENT_IMAGE = MESSAGE_TYPE_SENT_TXT + 1;// 2
    private static final int MESSAGE_TYPE_RECV_IMAGE = MESSAGE_TYPE_SENT_IMAGE + 1;// 3
    private static final int MESSAGE_TYPE_SENT_VOICE = MESSAGE_TYPE_RECV_IMAGE + 1;// 4
    private static final int MESSAGE_TYPE_RECV_VOICE = MESSAGE_TYPE_SENT_VOICE + 1;// 5
    private static final int MESSAGE_TYPE_RECV_TXT_ADMIN = MESSAGE_TYPE_RECV_VOICE + 1;// 6
    private static final int TYPE_COUNT = MESSAGE_TYPE_RECV_TXT_ADMIN + 1;
    private LayoutInflater inflater;

    public ChatMessageHistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Message type 1 means text, 2 image, 3 voice and 4 a notice, and any other type is drawn
        // as text. A self value of "1" picks the sent layout. For example, type 2 with self "0"
        // returns 3 (MESSAGE_TYPE_RECV_IMAGE), while type 4 returns 6 whatever self holds.
        ChatMessage message = list.get(position);
        if (message.getType() == 1) {
            if ("1".equals(message.getSelf())) {
                return MESSAGE_TYPE_SENT_TXT;
            } else {
                return MESSAGE_TYPE_RECV_TXT;
            }
        } else if (message.getType() == 2) {
            if ("1".equals(message.getSelf())) {
                return MESSAGE_TYPE_SENT_IMAGE;
            } else {
                return MESSAGE_TYPE_RECV_IMAGE;
            }
        } else if (message.getType() == 3) {
            if ("1".equals(message.getSelf())) {
                return MESSAGE_TYPE_SENT_VOICE;
            } else {
                return MESSAGE_TYPE_RECV_VOICE;
            }
        } else if (message.getType() == 4) {// 通知消息
            return MESSAGE_TYPE_RECV_TXT_ADMIN;
        } else {
            if ("1".equals(message.getSelf())) {
                return MESSAGE_TYPE_SENT_TXT;
            } else {
                return MESSAGE_TYPE_RECV_TXT;
            }
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached to a ListView before setList
        // has been called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This must return 7, covering every value from getItemViewType; otherwise recycled rows could
     * be handed back with the wrong layout.
     */
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ChatMessage message = list.get(position);
        // The type decides both the layout to inflate and which holder fields get filled. ListView
        // only passes back a convertView of the same type, so the holder read from the tag matches
        // the switch below.
        int type = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case MESSAGE_TYPE_RECV_TXT:
                    convertView = inflater.inflate(R.layout.row_received_message_history, null);
                    break;
                case MESSAGE_TYPE_SENT_TXT:
                    convertView = inflater.inflate(R.layout.row_sent_message_history, null);
                    break;
                case MESSAGE_TYPE_SENT_IMAGE:
                    convertView = inflater.inflate(R.layout.row_sent_picture_history, null);
                    break;
                case MESSAGE_TYPE_RECV_IMAGE:
                    convertView = inflater.inflate(R.layout.row_received_picture_history, null);
                    break;
                case MESSAGE_TYPE_SENT_VOICE:
                    convertView = inflater.inflate(R.layout.row_sent_voice_history, null);
                    break;
                case MESSAGE_TYPE_RECV_VOICE:
                    convertView = inflater.inflate(R.layout.row_received_voice_history, null);
                    break;
                case MESSAGE_TYPE_RECV_TXT_ADMIN:
                    convertView = inflater.inflate(R.layout.row_received_message_history_admin, null);
                    break;
                default:// 如果都不算，就用接收的
                    convertView = inflater.inflate(R.layout.row_received_message_history, null);
                    break;
            }
            // Only the views the chosen layout uses are looked up, and the other holder fields
            // stay null. The binding switch below therefore touches only the fields that belong to
            // each type.
            switch (type) {
                case MESSAGE_TYPE_RECV_TXT:
                case MESSAGE_TYPE_SENT_TXT:
                    try {
                        holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                        holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MESSAGE_TYPE_RECV_IMAGE:
                case MESSAGE_TYPE_SENT_IMAGE:
                    try {
                        holder.iv = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
                        holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MESSAGE_TYPE_RECV_VOICE:
                case MESSAGE_TYPE_SENT_VOICE:
                    try {
                        holder.iv = (ImageView) convertView.findViewById(R.id.iv_voice);
                        holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MESSAGE_TYPE_RECV_TXT_ADMIN:
                    try {
                        holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (type) {
            case MESSAGE_TYPE_RECV_TXT:
            case MESSAGE_TYPE_SENT_TXT:
                Utils.loadImage(holder.iv_avatar, message.getHeadimg(), R.drawable.icon_header);
                // 这里是文字内容
                Spannable span = EaseSmileUtils.getSmiledText(context, message.getMessage());
                // 设置内容
                holder.tv.setText(span, TextView.BufferType.SPANNABLE);
                // A recycled text row may still hold a link listener from an earlier marker
                // message, so the listener is cleared before the marker checks run.
                holder.tv.setOnClickListener(null);
                // The shown text is replaced by an icon, a fixed line and an underlined link. The
                // URL is the message with every "KZMedicine_" removed and "&type=1" added. For
                // example, "KZMedicine_abc?id=5" opens "abc?id=5&type=1".
                if (message.getMessage().contains("KZMedicine_")) {
                    // 用药推荐消息
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yaowan);
                    ImageSpan imgSpan = new ImageSpan(context, bitmap);
                    SpannableString spanString = new SpannableString("icon");
                    // The image span covers all four characters of "icon", so only the bitmap
                    // shows in their place.
                    spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv.setText(spanString);
                    holder.tv.append(" 根据您的情况，为您推荐如下");
                    holder.tv.append("\n");
                    final String url = message.getMessage().replace("KZMedicine_", "");
                    holder.tv.append(Html.fromHtml("<u><font color=blue>点击查看推荐</font></u>"));
                    holder.tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent it = new Intent(context, PrescribeWebActivity.class);
                            it.putExtra("url", url + "&type=1");
                            Log.i("00url=", url + "&type=1");
                            context.startActivity(it);
                        }
                    });
                }
                // This check runs after the medicine check. If a message holds both markers,
                // setText and setOnClickListener here overwrite the medicine row, and the
                // diagnosis link wins.
                if (message.getMessage().contains("KZDiagnosis_")) {
                    // 诊断建议消息，相对路径补全为完整地址
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.huizhen_jianyi);
                    ImageSpan imgSpan = new ImageSpan(context, bitmap);
                    SpannableString spanString = new SpannableString("icon");
                    spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv.setText(spanString);
                    holder.tv.append(" 治疗建议");
                    holder.tv.append("\n");
                    String tmp = message.getMessage().replace("KZDiagnosis_", "").trim();
                    String url2 = "";
                    // A value that does not start with "http" is treated as relative and put after
                    // a fixed base address. A value that starts with "http" or "https" is used as
                    // it is. For example, "report/7" gets the base prefix.
                    if (tmp.indexOf("http") != 0) {
                        url2 = "http://diagnosis.example/" + tmp;
                    } else {
                        url2 = tmp;
                    }
                    holder.tv.append(Html.fromHtml("<u><font color=blue>点击查看诊断</font></u>"));
                    final String url = url2;
                    holder.tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent it = new Intent(context, PrescribeWebActivity.class);
                            it.putExtra("url", "" + url);
                            context.startActivity(it);
                        }
                    });
                }


                break;
            case MESSAGE_TYPE_SENT_IMAGE:
            case MESSAGE_TYPE_RECV_IMAGE:
                Utils.loadImage(holder.iv_avatar, message.getHeadimg(), R.drawable.icon_header);
                // The flag passed along tells the helper whether the image was received. The
                // resolved path is used both to load the thumbnail and as the full-size image
                // source.
                final String realPath = com.weltelix.kangzhidoctor.utils.Utils.getRealImagePath(message.getMessage(), type == MESSAGE_TYPE_RECV_IMAGE ? true : false);
                Utils.loadImage(holder.iv, realPath, R.drawable.default_image);
                // Tapping opens the viewer with a list of one element at position 0, so only this
                // picture can be browsed.
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看大图
                        ArrayList<String> tempList = new ArrayList<>();
                        tempList.add(realPath);
                        Intent intent = new Intent(context, OriImageActivity.class);
                        intent.putExtra("url", tempList);
                        intent.putExtra("position", 0);
                        context.startActivity(intent);
                    }
                });
                break;
            case MESSAGE_TYPE_SENT_VOICE:
            case MESSAGE_TYPE_RECV_VOICE:
                Utils.loadImage(holder.iv_avatar, message.getHeadimg(), R.drawable.icon_header);
                // The icon view is copied into a final local so the download callback can animate
                // it after getView has returned.
                final ImageView chatImg = holder.iv;
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpUtils httpUtils = new HttpUtils();
                        // Each tap deletes the fixed file and downloads into the same path, so
                        // there is only ever one voice file on disk. Playback starts only in
                        // onSuccess; a failed download ends silently with no playback.
                        new File(BaseApplication.getVideoFiles() + "/message.amr").delete();
                        Log.e("getVideoFiles", BaseApplication.getVideoFiles() + "---");
                        Log.e("getExternalFilesDir", context.getExternalFilesDir(null) + "---");
                        httpUtils.download(message.getMessage(), BaseApplication.getVideoFiles() + "/message.amr", new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> info) {
                                // A sent message ("1") uses the "to" animation and a received one
                                // uses the "from" animation.
                                if ("1".equals(message.getSelf())) {
                                    startPlaying(BaseApplication.getVideoFiles() + "/message.amr", chatImg, true);
                                } else {
                                    startPlaying(BaseApplication.getVideoFiles() + "/message.amr", chatImg, false);
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String msg) {

                            }

                        });
                    }
                });
                break;
            case MESSAGE_TYPE_RECV_TXT_ADMIN:
                holder.timestamp.setText(message.getMessage());
                break;
        }
        return convertView;
    }

    public List<ChatMessage> getList() {
        return list;
    }

    /**
     * A null list is stored as an empty list, so getView and getItemViewType never see null after
     * this call. The caller's list is kept by reference, so later changes to it show up after the
     * next notifyDataSetChanged.
     */
    public void setList(List<ChatMessage> list) {
        if (list == null) {
            this.list = new ArrayList<ChatMessage>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * These static fields hold the icon view that is animating now, its animation and its
     * direction, shared by every adapter instance. The completion listener and the next
     * startPlaying call use them to reset that icon.
     */
    private static ImageView image_sign;
    private static AnimationDrawable frameAnim;
    private static Boolean isRight2;

    /**
     * The player is static and public so stopPlaying can end playback without an adapter instance.
     */
    public static MediaPlayer mPlayer;

    /**
     * The steps are: release any earlier player and put its icon back to the still image; put the
     * animated drawable on the new view and store it in the statics; then create the player,
     * prepare it synchronously on the local file and start it.
     */
    private void startPlaying(String fileName, ImageView image_sign, Boolean isRight) {// 开始播放录音
        if (fileName == null) return;
        try {
            if (mPlayer != null) {
                mPlayer.release();

                if (ChatMessageHistoryAdapter.image_sign != null) {
                    frameAnim.stop();
                    // isRight2 is static like image_sign, so it holds the direction of the
                    // stored view even if another instance set it.
                    if (isRight2)
                        ChatMessageHistoryAdapter.image_sign.setImageResource(com.hyphenate.easeui.R.drawable.ease_chatto_voice_playing);
                    else
                        ChatMessageHistoryAdapter.image_sign
                                .setImageResource(com.hyphenate.easeui.R.drawable.ease_chatfrom_voice_playing);
                }
            }

            if (isRight) {
                image_sign.setImageResource(com.hyphenate.easeui.R.drawable.voice_to_icon);
            } else {
                image_sign.setImageResource(com.hyphenate.easeui.R.drawable.voice_from_icon);
            }
            // The drawable set just above has to be an AnimationDrawable. Any other drawable
            // throws ClassCastException here, which the catch block below handles.
            frameAnim = (AnimationDrawable) image_sign.getDrawable();
            frameAnim.start();
            ChatMessageHistoryAdapter.image_sign = image_sign;
            isRight2 = isRight;

            // This replaces the earlier player, which was released above, so mPlayer always points
            // at the clip most recently started.
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(fileName);
            mPlayer.prepare();
            mPlayer.start();
            frameAnim.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener reads the static fields when the clip ends, so it resets
                    // whichever icon is stored at that moment.
                    frameAnim.stop();
                    if (isRight2)
                        ChatMessageHistoryAdapter.image_sign.setImageResource(com.hyphenate.easeui.R.drawable.ease_chatto_voice_playing);
                    else
                        ChatMessageHistoryAdapter.image_sign
                                .setImageResource(com.hyphenate.easeui.R.drawable.ease_chatfrom_voice_playing);
                }
            });
        } catch (Exception e) {
            // If setup fails partway, the player created for this attempt is released.
            if (mPlayer != null) {
                mPlayer.release();
            }
            e.printStackTrace();
        }
    }

    public static void stopPlaying() {
        try {
            // frameAnim is always assigned before mPlayer in startPlaying, so a non-null player
            // means frameAnim is non-null here.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
                frameAnim.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Which fields getView fills depends on the row type: avatar and text for text rows, avatar
     * and image for image and voice rows, and timestamp for notice rows.
     */
    public class ViewHolder {
        TextView timestamp;
        TextView tv;
        LinearLayout container_status_btn;
        TextView tv_usernick;
        ImageView playBtn;
        TextView timeLength;
        TextView size;
        LinearLayout ll_container;
        ImageView iv_read_status;
        ImageView iv_avatar;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_download_state;
        ImageView iv;
        LinearLayout tvList;
        TextView tvTitle;
        TextView tv_ack;
        TextView tv_delivered;
        // 状态的
        ImageView staus_iv;
        ProgressBar pb;
    }

}
