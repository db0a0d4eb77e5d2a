/*
 * Shows a read-only list of past chat messages for one of three lookups chosen from the launching
 * intent, and clears the unread count of a chat room conversation when one is named. onCreate
 * reads the extras and closes at once if both yid and askid are empty. Otherwise it binds the list
 * and its adapter before any request starts. isDanliao true loads by askid alone; otherwise type 1
 * loads records by doctor and huizhen_order_sn, and any other type loads messages by doctor,
 * groupId and clinic_order_sn. Each loader fills the adapter or shows the empty-state text, and
 * onDestroy releases the adapter's static player.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.adapeter.ChatMessageHistoryAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.ChatMessage;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatHistoryActivity extends BaseActivity implements View.OnClickListener {
    private ChatMessageHistoryAdapter adapter;
    /**
     * All of these come from intent extras and may be null when the launcher omits them; each is
     * passed unchanged to its request.
     */
    private String doctor_id, order_sn, chatroom_id, askid, huizhen_order_sn;
    private TextView noDataText, titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        doctor_id = getIntent().getStringExtra("yid");
        order_sn = getIntent().getStringExtra("clinic_order_sn");
        chatroom_id = getIntent().getStringExtra("groupId");
        askid = getIntent().getStringExtra("askid");
        Boolean chathistory = getIntent().getBooleanExtra("isDanliao", false);
        huizhen_order_sn = getIntent().getStringExtra("huizhen_order_sn");
        // -1 when the extra is absent, and any value other than 1 selects getChatMessage.
        int type = getIntent().getIntExtra("type", -1);
        if (TextUtils.isEmpty(doctor_id) && TextUtils.isEmpty(askid)) {
            finish();
            // finish() does not stop onCreate, so the return keeps the rest from running on an
            // activity that is closing.
            return;
        }

        // Must run before the loaders and before the title change below, because titleName and the
        // adapter are bound here.
        initView();

        if (chathistory) {
            getChatHistory();
        } else {
            if (type == 1) {
                getChatRecords();
                // Replaces the default title that initView set.
                titleName.setText("聊天记录");
            } else {
                getChatMessage();
            }

            // Reached only outside the isDanliao branch; with no group id, no conversation is
            // touched.
            if (!TextUtils.isEmpty(chatroom_id)) {
                // 创建聊天室会话
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatroom_id, EaseCommonUtils.getConversationType(2), true);
                conversation.markAllMessagesAsRead();   //重置未读数
            }
        }
    }

    private void initView() {
        noDataText = (TextView) findViewById(R.id.no_tx);
        TextView titleReturn = (TextView) findViewById(R.id.title_return);
        titleName = (TextView) findViewById(R.id.title_name);
        ImageView titleRight = (ImageView) findViewById(R.id.title_imageView1);
        titleName.setText("问答记录");
        titleReturn.setText("返回");
        titleReturn.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ChatMessageHistoryAdapter(this);
        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_return:
            case R.id.title_imageView1:
                finish();
                break;
        }
    }

    private void getChatMessage() {
        ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        RetrofitUtils.createApi(WelteLixApi.class).getChatMassge(doctor_id, chatroom_id, order_sn, new RetrofitUtils.ActivityCallback<ChatMessage>(this) {
            @Override
            public void success(ChatMessage chatMessage, Response response) {
                ProgressDialogUtils.Close(dialog);
                // A status other than 10000 leaves both the list and the empty-state text as they
                // were.
                if (10000 == (chatMessage.getStatus())) {
                    // A null or empty data list shows the no-data text instead of clearing the
                    // adapter.
                    if (chatMessage.getData() != null && chatMessage.getData().size() > 0) {
                        noDataText.setVisibility(View.GONE);
                        adapter.setList(chatMessage.getData());
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The shared failure handling runs first, then the progress dialog is closed.
                super.failure(error);
                ProgressDialogUtils.Close(dialog);
            }
        });
    }

    private void getChatHistory() {
        ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        // Keyed only by askid; no doctor or order id is sent for this lookup.
        RetrofitUtils.createApi(WelteLixApi.class).chatmsglist(askid, new RetrofitUtils.ActivityCallback<ChatMessage>(this) {
            @Override
            public void success(ChatMessage chatMessage, Response response) {
                ProgressDialogUtils.Close(dialog);
                if (10000 == (chatMessage.getStatus())) {
                    if (chatMessage.getData() != null && chatMessage.getData().size() > 0) {
                        noDataText.setVisibility(View.GONE);
                        adapter.setList(chatMessage.getData());
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ProgressDialogUtils.Close(dialog);
            }
        });
    }

    private void getChatRecords() {
        ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        // Keyed by doctor id and huizhen_order_sn, which are both taken from the intent.
        RetrofitUtils.createApi(WelteLixApi.class).getchatRecords(doctor_id, huizhen_order_sn, new RetrofitUtils.ActivityCallback<ChatMessage>(this) {
            @Override
            public void success(ChatMessage chatMessage, Response response) {

                ProgressDialogUtils.Close(dialog);
                if (10000 == (chatMessage.getStatus())) {
                    if (chatMessage.getData() != null && chatMessage.getData().size() > 0) {
                        noDataText.setVisibility(View.GONE);
                        adapter.setList(chatMessage.getData());
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ProgressDialogUtils.Close(dialog);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPlayer is a static field shared by every adapter instance; it is released and then
        // nulled so that later checks see no player.
        if (ChatMessageHistoryAdapter.mPlayer != null) {
            ChatMessageHistoryAdapter.mPlayer.release();
            ChatMessageHistoryAdapter.mPlayer = null;
        }
    }
}
