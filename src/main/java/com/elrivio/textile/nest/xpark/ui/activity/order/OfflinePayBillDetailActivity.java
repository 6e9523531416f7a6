/*
 * Shows a single offline transfer bill image whose address comes from the launching intent. The
 * image loads asynchronously into the view and into a share payload. Tapping the image opens it in
 * a full-screen image viewer, and the title-bar share icon opens a share dialog with that same
 * payload. The enter type decides whether a tip is shown; entering as a child screen also
 * schedules a shopping-cart request half a second later.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.system.ShareInfo;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.ViewPagerActivity;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.ArrayList;

/**
 * 线下转账单
 * 
 */
public class OfflinePayBillDetailActivity extends TitleBarActivity {
	public static final String INTENT_KEY_IMAGEURL = "intent_key_image_url";
	public static final String INTENT_ENTER_TYPE_KEY = "intent_enter_type_key";
	/**
	 * Enter-type values read from INTENT_ENTER_TYPE_KEY; ROOT is also the default when the extra
	 * is absent.
	 */
	public static final int INTENT_ENTER_TYPE_VALUES_ROOT = 0x001;
	public static final int INTENT_ENTER_TYPE_VALUES_CHILD = 0x002;
	
	private ImageView image_bill_picture;
	private TextView text_tip;
	private String filePath;
	/**
	 * Filled in two steps by initData: the image URL as soon as the path is read, and the bitmap
	 * only when loading completes. Sharing before the load finishes therefore sends the URL
	 * without a bitmap.
	 */
	private ShareInfo shareInfo = new ShareInfo();
	private int enterType = INTENT_ENTER_TYPE_VALUES_ROOT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		initData();
	}

	@Override
	protected void initTitleBar() {
		getTitleBarView().setTitleName("对账单详情");
		getTitleBarView().setRightImageVisibility(View.VISIBLE);
		getTitleBarView().setRightImageBackgroundRes(R.drawable.share);
		getTitleBarView().setRightButtonOnClickListener(onClickListener);
	}

	private void initUI() {
		setTitleBarContentView(R.layout.activity_offline_pay_bill_detail);
		image_bill_picture = (ImageView) findViewById(R.id.image_bill_picture);
		image_bill_picture.setOnClickListener(onClickListener);
		text_tip = (TextView) findViewById(R.id.text_tip);
	}

	/**
	 * Handles both the picture tap and the title-bar share icon, which initTitleBar wires to this
	 * same listener.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.image_bill_picture:
				ArrayList<String> imageList = new ArrayList<String>();
				imageList.add(filePath);
				Bundle bundle = new Bundle();
				// The viewer receives a one-element list under the key it reads, so it opens on
				// this bill image alone.
				bundle.putStringArrayList("intent_key_imagelist_data", imageList);
				ActivityManager.getInstance().startChildActivity(OfflinePayBillDetailActivity.this, ViewPagerActivity.class, bundle);
				break;
			case R.id.image_title_right:
				App.getInstance().getDialogManager()
						.showShareThirdPartDialog(OfflinePayBillDetailActivity.this, shareInfo);
				break;
			}
		}
	};

	private void initData() {
		filePath = getIntent().getStringExtra(INTENT_KEY_IMAGEURL);
		// A missing enter type falls back to ROOT, which hides the tip below.
		enterType = getIntent().getIntExtra(INTENT_ENTER_TYPE_KEY, INTENT_ENTER_TYPE_VALUES_ROOT);
		Logger.i(String.format("上个界面传过来的地址：%s", filePath));
		// With an empty or missing path, nothing is loaded, the tip keeps its layout visibility,
		// and no cart request is made.
		if (!TextUtils.isEmpty(filePath)) {
			shareInfo.setImageURL(filePath);
			UIL.getImageLoader().loadImage(filePath, UIL.getOption(R.drawable.default_product), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
					// The image view is filled only here; failed or cancelled loads leave it as it
					// was.
					image_bill_picture.setImageBitmap(bmp);
					shareInfo.setShareBitmap(bmp);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
			// For example, a caller passing INTENT_ENTER_TYPE_VALUES_CHILD (2) sees the tip and
			// triggers the delayed cart request, while the default ROOT (1) does neither.
			if(enterType == INTENT_ENTER_TYPE_VALUES_ROOT){
				text_tip.setVisibility(View.GONE);
			} else {
				text_tip.setVisibility(View.VISIBLE);
				// The cart request runs 500 ms later through postRunnable instead of immediately
				// within initData.
				postRunnable(new Runnable() {
					@Override
					public void run() {
						App.getInstance().getLogicManager().getProductLogic()
						.getShopCartPrductToServer();
					}
				}, 500);
			}
		}
	}
}
