/*
 * Implements IShareListener with an empty body in each of its four methods, so every share request
 * and activity result passed here is dropped without sending a message or invoking the Callback.
 */
package com.elrivio.textile.nest.xpark.ui.sns.share;

import android.app.Activity;
import android.content.Intent;

public class WeChatShare implements IShareListener {

    @Override
    public void share(Activity activity, String content, String imageFileUrl, boolean isAddXpark, Callback callback) {

    }

    @Override
    public void shareToDirectional(Activity activity, String content, String imageFileUrl, boolean isAddXpark, Callback callback) {

    }

    @Override
    public void shareWithImageUrl(Activity activity, String content, String imageFileUrl, boolean isAddXpark, Callback callback) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
