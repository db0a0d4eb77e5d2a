/*
 * Stand-in for the Easemob (Hyphenate) IM SDK, which is not served: conversations kept in memory, no server.
 * A sent message is stored in its conversation; receiveMessages is what the IM server's push would do: it stores
 * the messages (unread) and hands them to the listeners.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    /** Conversations live in memory only, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists && id != null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /**
     * Only files the message under its conversation: nothing leaves the device and no delivery
     * status is set, whereas the SDK sends it and reports the result through the message's status
     * callback.
     */
    public void sendMessage(EMMessage message) {
        conversationOf(message).appendMessage(message);
    }

    public void receiveMessages(EMMessage... messages) {
        for (EMMessage message : messages) {
            conversationOf(message).appendMessage(message);
        }
        for (EMMessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageReceived(new ArrayList<>(Arrays.asList(messages)));
        }
    }

    private EMConversation conversationOf(EMMessage message) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat
                : message.getChatType() == EMMessage.ChatType.ChatRoom
                ? EMConversation.EMConversationType.ChatRoom
                : EMConversation.EMConversationType.Chat;
        return getConversation(message.conversationId(), type, true);
    }

    void clear() {
        conversations.clear();
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
