// Stand-in for the Getui push SDK: no push service runs, so there is no client id unless a run playing the service gives one; the registered service classes are kept for a test to play the host.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends Service> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean pushOn = true;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        pushServiceClass = userServiceClass;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        intentServiceClass = userIntentService;
    }

    public Class<? extends Service> getPushServiceClass() {
        return pushServiceClass;
    }

    public Class<? extends GTIntentService> getIntentServiceClass() {
        return intentServiceClass;
    }

    /** Null while not connected to the push service. */
    public String getClientid(Context context) {
        return clientId;
    }

    /** The push service's side: the client id it gave once connected. */
    public void setClientid(String clientId) {
        this.clientId = clientId;
    }

    /** Nothing to send a receipt to. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return false;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }
}
