/*
 * Declares a broadcast receiver whose onReceive and processCustomMessage bodies are empty, so any
 * delivered broadcast produces no action.
 */
package com.elrivio.textile.nest.xpark.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JPhushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }


}
