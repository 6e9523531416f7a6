// Stand-in for the JX customer-service UI: it has no chat screen and only keeps the messages it is handed.
package com.jxccp.ui;

import com.jxccp.im.chat.common.message.JXMessage;
import com.jxccp.im.chat.manager.JXImManager;

import java.util.ArrayList;
import java.util.List;

public class JXUiHelper implements JXImManager.Message.MessageCallback {
    private static final JXUiHelper INSTANCE = new JXUiHelper();
    private final List<JXMessage> received = new ArrayList<>();

    public static JXUiHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public void onReceiveMessage(JXMessage message) {
        received.add(message);
    }

    public List<JXMessage> getReceivedMessages() {
        return received;
    }
}
