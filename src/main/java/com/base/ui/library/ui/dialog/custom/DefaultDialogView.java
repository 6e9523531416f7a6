/*
 * A LinearLayout that inflates a dialog layout with a title, an image, content text, two buttons
 * and separator lines. setData shows each part only when its argument is non-empty or non-zero,
 * and sets the separators from which buttons remain. Both buttons share one click listener, which
 * routes by view id to the callback set through setCallback. Clicks made while no callback is set
 * do nothing.
 */
package com.base.ui.library.ui.dialog.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ui.library.R;

/**
 * 视图 
 */
public class DefaultDialogView extends LinearLayout {

	/**
	 * Root of the inflated layout; setViewBackground changes only this view's background.
	 */
	private View view_layout;
	private Button button_left, button_right;
	private TextView text_title, text_content;
	private ImageView image_vertical_line, image_horizontal_line, image_content;
	
	/**
	 * Read at click time, not captured, so the callback can be set or replaced after the view is
	 * built.
	 */
	private DefaultDialogCallback callback; // 回调
	private Object object;// 其他信息
	private String title, contentString;
	private String leftButton, rightButton;
	private int imageContentresId;

	public DefaultDialogView(Context context) {
		// Passing null attrs goes through the two-argument constructor, so initUI runs exactly
		// once on this path too.
		this(context, null);
	}

	public DefaultDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every constructor reaches initUI, so the child view fields are filled before any public
		// method can be called.
		initUI(context);
	}

	public DefaultDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(context);
	}

	/** 设置回调 **/
	public void setCallback(DefaultDialogCallback callback) {
		this.callback = callback;
	}
	
	/** 按钮点击监听 **/
	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			// One listener serves both buttons, so the clicked view's id picks the callback
			// method.
			int i = v.getId();
			if (i == R.id.ui_lib_button_left) {
				if (callback != null) {
					callback.onLeftButtonClick();
				}
			} else if (i == R.id.ui_lib_button_right) {
				if (callback != null) {
					callback.onRightButtonClick();
				}
			}
		}
	};

	/** 初始化界面 **/
	private void initUI(Context context) {
		// Passing this as the root attaches the layout's children to this view; the findViewById
		// calls below depend on that.
		inflate(context, R.layout.ui_lib_view_default_dialog, this);
		view_layout = findViewById(R.id.ui_lib_view_layout);
		text_title = (TextView) findViewById(R.id.ui_lib_text_title);
		text_content = (TextView) findViewById(R.id.ui_lib_text_content);
		image_content = (ImageView) findViewById(R.id.ui_lib_image_content);
		image_vertical_line = (ImageView) findViewById(R.id.ui_lib_image_vertical_line);
		image_horizontal_line = (ImageView) findViewById(R.id.ui_lib_image_horizontal_line);
		button_left = (Button) findViewById(R.id.ui_lib_button_left);
		button_right = (Button) findViewById(R.id.ui_lib_button_right);
		// onClickListener is a field initializer, which Java runs after super() and before the
		// constructor body, so it is already non-null when initUI runs here.
		button_left.setOnClickListener(onClickListener);
		button_right.setOnClickListener(onClickListener);
	}

	/** 设置数据 各参数为""或0 则不显示 **/
	public void setData(String title, int imageResId,String contentString, String leftButton, String rightButton) {
		// 标题
		if (TextUtils.isEmpty(title)) {
			// TextUtils.isEmpty treats null and "" alike, so either hides the title.
			text_title.setVisibility(GONE);
		} else {
			text_title.setVisibility(VISIBLE);
			text_title.setText(title);
		}
		// 线
		if (TextUtils.isEmpty(leftButton) && TextUtils.isEmpty(rightButton)) {
			image_horizontal_line.setVisibility(GONE); // 上分隔线
			image_vertical_line.setVisibility(GONE); // 中分隔线
		} else {
			image_horizontal_line.setVisibility(VISIBLE);
		}
		if (!TextUtils.isEmpty(leftButton) && !TextUtils.isEmpty(rightButton)) {
			image_vertical_line.setVisibility(VISIBLE);
		} else {
			image_vertical_line.setVisibility(GONE); // 中分隔线
		}
		// 左按钮
		if (TextUtils.isEmpty(leftButton)) {
			button_left.setVisibility(GONE);
		} else {
			button_left.setVisibility(VISIBLE);
			button_left.setText(leftButton);
		}
		// 右按钮
		if (TextUtils.isEmpty(rightButton)) {
			button_right.setVisibility(GONE);
		} else {
			button_right.setVisibility(VISIBLE);
			button_right.setText(rightButton);
		}
		// 图片
		if (imageResId == 0) {
			image_content.setVisibility(GONE);
		} else {
			image_content.setVisibility(VISIBLE);
			image_content.setImageResource(imageResId);
		}
		// 文本
		if (TextUtils.isEmpty(contentString)) {
			text_content.setVisibility(GONE);
		} else {
			text_content.setVisibility(VISIBLE);
			text_content.setText(contentString);
		}
	}
	
	/** 设置背景 **/
	public void setViewBackground(int resId){
		// A 0 id keeps the current background rather than clearing it.
		if (resId != 0) {
			view_layout.setBackgroundResource(resId);
		}
	}

	/** 内部回调 **/
	public interface DefaultDialogCallback {
		public void onLeftButtonClick();
		public void onRightButtonClick();
	}
}
