/* Stand-in for the Tencent AV SDK, which is not served: a multi-member room kept in memory; members of the same
 * room number in this process see each other, nothing goes over the network. */
package com.tencent.av.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVRoomMulti {
    public static final int EVENT_ID_ENDPOINT_ENTER = 1;
    public static final int EVENT_ID_ENDPOINT_EXIT = 2;

    public interface EventListener {
        void onEnterRoomComplete(int result, String errInfo);

        void onExitRoomComplete();

        void onEndpointsUpdateInfo(int eventid, String[] updateList);
    }

    /** What enterRoom needs: the room number. */
    public static class EnterParam {
        public final int relationId;

        public EnterParam(int relationId) {
            this.relationId = relationId;
        }
    }

    private static final Map<Integer, List<AVRoomMulti>> ROOMS = new HashMap<>();

    private final int roomId;
    private final String selfIdentifier;
    private final EventListener listener;

    AVRoomMulti(int roomId, String selfIdentifier, EventListener listener) {
        this.roomId = roomId;
        this.selfIdentifier = selfIdentifier;
        this.listener = listener;
    }

    void enter() {
        List<AVRoomMulti> members = membersOf(roomId);
        final List<String> others = new ArrayList<>();
        for (AVRoomMulti other : members) {
            others.add(other.selfIdentifier);
            other.update(EVENT_ID_ENDPOINT_ENTER, selfIdentifier);
        }
        members.add(this);
        AVContext.post(() -> {
            // Always AV_OK here, while the SDK reports a failed entry through this same result.
            listener.onEnterRoomComplete(AVError.AV_OK, "");
            if (!others.isEmpty()) {
                listener.onEndpointsUpdateInfo(EVENT_ID_ENDPOINT_ENTER, others.toArray(new String[0]));
            }
        });
    }

    void exit() {
        List<AVRoomMulti> members = membersOf(roomId);
        members.remove(this);
        for (AVRoomMulti other : members) {
            other.update(EVENT_ID_ENDPOINT_EXIT, selfIdentifier);
        }
        AVContext.post(listener::onExitRoomComplete);
    }

    private void update(final int event, final String identifier) {
        AVContext.post(() -> listener.onEndpointsUpdateInfo(event, new String[]{identifier}));
    }

    private static List<AVRoomMulti> membersOf(int roomId) {
        synchronized (ROOMS) {
            List<AVRoomMulti> members = ROOMS.get(roomId);
            if (members == null) {
                members = new ArrayList<>();
                ROOMS.put(roomId, members);
            }
            return members;
        }
    }

    public String getQualityTips() {
        return "room=" + roomId + ";members=" + membersOf(roomId).size() + ";";
    }
}
