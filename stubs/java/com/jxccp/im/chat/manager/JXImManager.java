// Stand-in for the JX customer-service IM SDK: no IM server is reached, so no group is known and fetching groups fails; the message callback is kept for a test to play the host.
package com.jxccp.im.chat.manager;

import android.content.Context;

import com.jxccp.im.chat.common.message.JXMessage;
import com.jxccp.im.chat.mcs.OnInitMcsRequestCallback;
import com.jxccp.im.chat.mcs.entity.JXWorkgroup;

import java.io.IOException;
import java.util.List;

public class JXImManager {
    private static final JXImManager INSTANCE = new JXImManager();

    public static JXImManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public static class Message {
        private static final Message INSTANCE = new Message();
        private MessageCallback messageCallback;

        public static Message getInstance() {
            return INSTANCE;
        }

        public void setMessageCallback(MessageCallback callback) {
            messageCallback = callback;
        }

        public MessageCallback getMessageCallback() {
            return messageCallback;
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

        /** No group was remembered from an earlier session. */
        public JXWorkgroup isNeedRequest() {
            return null;
        }

        /** The IM server is not reachable, so signing in to customer service fails. */
        public void initMcsRequest(OnInitMcsRequestCallback callback) {
            callback.onInitMcsResult(-1);
        }

        public List<JXWorkgroup> getCustomerServices() throws IOException {
            throw new IOException("customer service server not reachable");
        }
    }
}
