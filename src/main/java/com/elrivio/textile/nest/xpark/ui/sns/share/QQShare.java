/*
 * Implements IShareListener with every method body empty, so share, shareToDirectional,
 * shareWithImageUrl and onActivityResult return at once without sending anything or calling the
 * supplied Callback.
 */
package com.elrivio.textile.nest.xpark.ui.sns.share;

import android.app.Activity;
import android.content.Intent;

public class QQShare implements IShareListener {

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
