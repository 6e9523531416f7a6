/*
 * Hands out wrappers around the default SharedPreferences for the stored context; each call builds
 * a new SharePreWrap over that same preferences file.
 */
package com.base.ui.library.db.sharepre;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 管理
 */
public class SharePreferencesManager {

    private Context context;

    public SharePreferencesManager(Context context) {
        this.context = context;
    }

    public SharePreWrap getDefaultSharePreferences() {
        return new SharePreWrap(PreferenceManager.getDefaultSharedPreferences(context));
    }
}
