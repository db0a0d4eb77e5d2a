/*
 * Stand-in for the Easemob demo module's chat screen, which is not served: it shows the messages of one
 * conversation of the EMClient stand-in and sends a typed text message through it. It reads the extras "userId"
 * (the other side or the group id) and "chatType" (1 one-to-one, the default; 2 group) and nothing more.
 */
package com.hyphenate.chatuidemo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends FragmentActivity {
    private String toChatUsername;
    private int chatType;
    private ArrayAdapter<String> adapter;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_chat);
        toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        chatType = getIntent().getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        ((TextView) findViewById(R.id.demo_chat_title)).setText(toChatUsername);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.demo_chat_list)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.demo_chat_input);
        findViewById(R.id.demo_chat_send).setOnClickListener(v -> send());
        if (TextUtils.isEmpty(toChatUsername)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessages();
    }

    private EMConversation conversation() {
        return EMClient.getInstance().chatManager()
                .getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
    }

    /**
     * Lists only text and image messages, each as one plain line; the demo's chat fragment draws
     * them as bubbles with avatars and times.
     */
    private void showMessages() {
        EMConversation conversation = conversation();
        conversation.markAllMessagesAsRead();
        List<String> lines = new ArrayList<>();
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.getBody() instanceof EMTextMessageBody) {
                lines.add(((EMTextMessageBody) message.getBody()).getMessage());
            } else if (message.getBody() instanceof EMImageMessageBody) {
                lines.add("[图片] " + ((EMImageMessageBody) message.getBody()).getFileName());
            }
        }
        adapter.clear();
        adapter.addAll(lines);
    }

    private void send() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        // A chat room is not joined here; the demo joins it before chatting.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        input.setText("");
        showMessages();
    }
}
