/*
 * Presents an app update prompt. initUI inflates the dialog layout, wires all three buttons to one
 * click listener and sizes the content to seven tenths of App.screen_width. setUpdateInfo stores
 * the AppServerInfo, shows its description and chooses between a single update button for
 * mandatory updates and a reject and update pair otherwise. Each click is routed by view id to the
 * OnUpdateAppCallback along with the stored info. A click before setUpdateInfo passes null info,
 * and a click with no callback does nothing.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.system.AppServerInfo;

/**
 * app更新提示对话框
 */
public class UpdateAppDialogView extends RelativeLayout{
	
	private RelativeLayout view_background;
	
	private Button button_update_left,button_update_right,button_update_now;
	
	private LinearLayout view_button;
	
	private TextView text_title,text_des;
	
	private AppServerInfo appServerInfo;
	
    private OnUpdateAppCallback updateAppCallback;
	
	public UpdateAppDialogView(Context context) {
		super(context);
		initUI();
	}
	
	public UpdateAppDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}
	
	public UpdateAppDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI();
	}
	
	public void setUpdateAppCallback(OnUpdateAppCallback updateAppCallback) {
		this.updateAppCallback = updateAppCallback;
	}

	private void initUI() {
		View.inflate(getContext(), R.layout.view_update_app_dialog, this);
		view_background = (RelativeLayout) findViewById(R.id.view_background);
		text_title = (TextView) findViewById(R.id.text_title);
		text_des = (TextView) findViewById(R.id.text_des);
		button_update_left = (Button) findViewById(R.id.button_update_left);
		button_update_right = (Button) findViewById(R.id.button_update_right);
		button_update_now = (Button) findViewById(R.id.button_update_now);
		view_button = (LinearLayout) findViewById(R.id.view_button);
		
		// onClickListener is a field initializer, so it already exists when the constructors call
		// initUI, even though it is declared further down.
		button_update_left.setOnClickListener(onClickListener);
		button_update_right.setOnClickListener(onClickListener);
		button_update_now.setOnClickListener(onClickListener);
		view_background.setGravity(Gravity.CENTER);
	    // Multiplying before dividing truncates only once: a 1079 px wide screen gives 1079 * 7 /
	    // 10 = 755, while dividing first would give 749. The height wraps its content.
	    view_background.setLayoutParams(new LayoutParams(App.screen_width*7/10, LayoutParams.WRAP_CONTENT));
	}
	
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Both the single update button and the right-hand button of the pair report
			// onUpdateAppNow; only the left button reports a rejection, and other ids are ignored.
			switch (view.getId()) {
			case R.id.button_update_now:
				if(updateAppCallback != null){
					updateAppCallback.onUpdateAppNow(appServerInfo);
				}
				break;
			case R.id.button_update_left:
				if(updateAppCallback != null){
					updateAppCallback.onRejectUpdateApp(appServerInfo);
				}
				break;
			case R.id.button_update_right:
				if(updateAppCallback != null){
					updateAppCallback.onUpdateAppNow(appServerInfo);
				}
				break;
			default:
				break;
			}
		}
	};
	
    public void setUpdateInfo(AppServerInfo appServerInfo){
    	// null input is ignored, so the earlier info and text stay in place.
    	if(appServerInfo != null){
    		this.appServerInfo = appServerInfo;
    		text_des.setText(appServerInfo.getVersionDes());
    		
    		// A mandatory update hides the two-button row, leaving no reject option. Otherwise the
    		// pair is shown and its labels are set again from string resources on each call.
    		if(appServerInfo.isMustUpdate()){
    			//显示一个按钮
    			view_button.setVisibility(View.GONE);
    			button_update_now.setVisibility(View.VISIBLE);
    		}else{
    			//显示两个按钮
    			view_button.setVisibility(View.VISIBLE);
    			button_update_now.setVisibility(View.GONE);
    			button_update_left.setText(R.string.update_reject);
    			button_update_right.setText(R.string.update_now);
    		}
    	}
    }
	
	/**
	 * app更新的回调
	 */
	public interface OnUpdateAppCallback {
		
		/**
		 * 马上升级app
		 */
		public void onUpdateAppNow(AppServerInfo appServerInfo);
		
		/**
		 * 拒绝更新app
		 */
		public void onRejectUpdateApp(AppServerInfo appServerInfo);
		
		/**
		 * 强制更新app，用户退出
		 */
		public void onUpdateAppExit();
	}
}
