// Stand-in for the JX customer-service IM SDK, a small local replacement: the visitor signs in on the
// phone itself and the customer-service groups come from workgroups.json beside this file, as no IM
// server can be reached. It is a plain stand-in for the IM server: a signed-in visitor's texts are
// kept under their group, in order, and no agent answers, so nothing comes back; the message
// callback is kept for a test to play the host.
package com.jxccp.im.chat.manager;

import android.content.Context;

import com.jxccp.im.chat.common.message.JXMessage;
import com.jxccp.im.chat.common.message.TextMessage;
import com.jxccp.im.chat.mcs.OnInitMcsRequestCallback;
import com.jxccp.im.chat.mcs.entity.JXWorkgroup;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class JXImManager {
    private static final JXImManager INSTANCE = new JXImManager();
    private String appKey;

    public static JXImManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public static class Message {
        private static final Message INSTANCE = new Message();
        private MessageCallback messageCallback;
        private final Map<String, List<TextMessage>> sent = new HashMap<>();

        public static Message getInstance() {
            return INSTANCE;
        }

        public void setMessageCallback(MessageCallback callback) {
            messageCallback = callback;
        }

        public MessageCallback getMessageCallback() {
            return messageCallback;
        }

        /** Keeps the text under its customer-service group, for a visitor who has signed in. */
        public void sendMessage(TextMessage message, String groupId) {
            if (McsUser.getInstance().visitor != null) {
                getSentMessages(groupId).add(message);
            }
        }

        /** The texts kept under the group, in the order they were sent. */
        public List<TextMessage> getSentMessages(String groupId) {
            if (!sent.containsKey(groupId)) {
                sent.put(groupId, new ArrayList<TextMessage>());
            }
            return sent.get(groupId);
        }

        public interface MessageCallback {
            void onReceiveMessage(JXMessage message);
        }
    }

    public static class McsUser {
        private static final McsUser INSTANCE = new McsUser();

        public static McsUser getInstance() {
            return INSTANCE;
        }

        private String visitor;
        private JXWorkgroup known;

        /** The one group that an earlier fetch found, so no new request is needed; else null. */
        public JXWorkgroup isNeedRequest() {
            return known;
        }

        /** Signs the visitor in: 1805 once the SDK is set up with an app key, 1013 without one. */
        public void initMcsRequest(OnInitMcsRequestCallback callback) {
            String key = JXImManager.getInstance().appKey;
            if (key == null || key.isEmpty()) {
                callback.onInitMcsResult(1013);
                return;
            }
            if (visitor == null) {
                visitor = "visitor_" + UUID.randomUUID();
            }
            callback.onInitMcsResult(1805);
        }

        /** The customer-service groups, for a signed-in visitor. */
        public List<JXWorkgroup> getCustomerServices() throws IOException {
            if (visitor == null) {
                throw new IOException("not signed in to customer service");
            }
            try (InputStream in = JXImManager.class.getResourceAsStream("workgroups.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONArray rows = new JSONArray(out.toString("UTF-8"));
                List<JXWorkgroup> groups = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    groups.add(new JXWorkgroup(rows.getJSONObject(i).getString("mcsId"), rows.getJSONObject(i).getString("displayName")));
                }
                known = groups.size() == 1 ? groups.get(0) : null;
                return groups;
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }
}
