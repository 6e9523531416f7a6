/*
 * Provides a reusable title bar by inflating view_title_bar into itself and caching its child
 * views by id in init, which every constructor runs before any setter can be called. Each public
 * method forwards to one or more of those cached views. The left and right click setters attach
 * one listener to every clickable view on that side, and the remaining setters change the
 * visibility, text, colour, size or background of a single view. setCustomTitleBar swaps the
 * default bar for caller-supplied content by toggling two sibling layouts.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;

/**
 * 标题栏控件
 */
public class TitleBarView extends RelativeLayout{

	/**
	 * 标题栏布局
	 */
	private RelativeLayout titlebar_layout;
	
	/**
	 * 自定义标题栏布局
	 */
	private LinearLayout custom_title_bar;
	
	/**
	 * 默认标题栏布局
	 */
	private RelativeLayout default_title_bar;
	
	/**
	 * 自定义左边按钮
	 */
	private LinearLayout custom_title_left;
	
	/**
	 * 自定义右边按钮
	 */
	private LinearLayout custom_title_right;
	
	/**
	 * 标题栏左边按钮布局
	 */
	private RelativeLayout title_left_layout;
	
	/**
	 * 标题栏左边图片按钮
	 */
	private ImageView image_title_left;
	
	/**
	 * 标题栏左边按钮
	 */
	private Button button_title_left;
	
	/**
	 * 标题栏左边imagebutton
	 */
	private ImageButton imagebtn_title_left;
	
	/**
	 * 标题栏右边按钮布局
	 */
	private RelativeLayout title_right_layout;
	
	
	/**
	 * 标题栏右边图片
	 */
	private ImageView image_title_right;
	
	/**
	 * 标题栏右边按钮
	 */
	private Button button_title_right;
	
	
	/**
	 * 标题栏右边imagebutton按钮
	 */
	private ImageButton imagebtn_title_right;
	
	/**
	 * 标题栏中部文字
	 */
	private TextView center_msg;
	
	/**
	 * 标题栏右边文字
	 */
	private TextView text_title_right;
	
	public TitleBarView(Context context) {
		super(context);
		init(context);
	}
	
	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setLeftButtonOnClickListener(OnClickListener onClickListener){
		// One listener serves the left Button, ImageView and ImageButton, so whichever of them is
		// visible reacts the same way; passing null clears the listener on all three.
		button_title_left.setOnClickListener(onClickListener);
		image_title_left.setOnClickListener(onClickListener);
		imagebtn_title_left.setOnClickListener(onClickListener);
	}
	
	public void setRightButtonOnClickListener(OnClickListener onClickListener){
		// The right side shares its listener the same way across four views, including the
		// right-hand TextView.
		button_title_right.setOnClickListener(onClickListener);
		image_title_right.setOnClickListener(onClickListener);
		imagebtn_title_right.setOnClickListener(onClickListener);
		text_title_right.setOnClickListener(onClickListener);
	}
	
	private void init(Context context){
		// Inflating with this as the root attaches the layout's views under this RelativeLayout,
		// which is why the findViewById calls below can find them.
		View.inflate(context, R.layout.view_title_bar,this);
		
		// Each lookup is cast to the type the layout must use for that id; a mismatch fails here
		// with a ClassCastException during construction.
		titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);
		custom_title_bar = (LinearLayout) findViewById(R.id.custom_title_bar);
		default_title_bar = (RelativeLayout) findViewById(R.id.default_title_bar);
		
		custom_title_left = (LinearLayout) findViewById(R.id.custom_title_left);
		custom_title_right = (LinearLayout) findViewById(R.id.custom_title_right);
		
		title_left_layout = (RelativeLayout) findViewById(R.id.title_left_layout);
		image_title_left = (ImageView) findViewById(R.id.image_title_left);
		button_title_left = (Button) findViewById(R.id.button_title_left);
		imagebtn_title_left = (ImageButton) findViewById(R.id.imagebtn_title_left);
		
		title_right_layout = (RelativeLayout) findViewById(R.id.title_right_layout);
		image_title_right = (ImageView) findViewById(R.id.image_title_right);
		button_title_right = (Button) findViewById(R.id.button_title_right);
		imagebtn_title_right = (ImageButton) findViewById(R.id.imagebtn_title_right);
		
		center_msg = (TextView) findViewById(R.id.center_msg);
		text_title_right=(TextView)findViewById(R.id.text_title_right);
	}
	
	/**
	 * 设置标题栏背景
	 * @param resId
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setTitleBarBackground(int resId){
		
		// Clearing the drawable and then setting a transparent colour removes any earlier
		// background. setBackground exists only from API 16, hence the TargetApi annotation.
		titlebar_layout.setBackground(null);
		titlebar_layout.setBackgroundColor(Color.TRANSPARENT);
		
		// -1 means no resource, and the bar stays transparent; any other value is loaded as a
		// drawable or colour resource.
		if(resId != -1){
			titlebar_layout.setBackgroundResource(resId);
		}
	}
 	
	
	/**
	 * 设置自定义标题栏
	 * @param view
	 */
	public void setCustomTitleBar(View view){
		// null is ignored and leaves the bar as it is; nothing in this class makes the default bar
		// visible again once it is hidden.
		if(view != null){
			custom_title_bar.setVisibility(View.VISIBLE);
			default_title_bar.setVisibility(View.GONE);
			
			// Earlier content is cleared so repeated calls replace rather than stack custom views;
			// a view that already has a parent makes addView throw.
			custom_title_bar.removeAllViews();
			custom_title_bar.addView(view);
		}
	}
	
	/**
	 * 设置左边按钮可见
	 * @param visibility
	 */
	public void setLeftButtonVisibility(int visibility){
		// visibility takes View.VISIBLE, View.INVISIBLE or View.GONE, as do the other visibility
		// setters.
		button_title_left.setVisibility(visibility);
	}
	
	/**
	 * 设置左边是否显示图标按钮
	 * @param visibility
	 */
	public void setLeftImageVisibility(int visibility){
		image_title_left.setVisibility(visibility);
	}
	
	/**
	 * 设置左边是否显示图标按钮
	 * @param visibility
	 */
	public void setLeftImageButtonVisibility(int visibility){
		imagebtn_title_left.setVisibility(visibility);
	}
	
	/**
	 * 设置标题左边按钮背景
	 * @param resid
	 */
	public void setLeftButtonBackgroundRes(int resid){
		button_title_left.setBackgroundResource(resid);
	}
	
	
	/**
	 * 设置标题右边图片可见
	 * @param visibility
	 */
	public void setRightImageVisibility(int visibility){
		image_title_right.setVisibility(visibility);
	}
	
	
	/**
	 * 设置标题右边图片
	 * @param resid
	 */
	public void setRightImageBackgroundRes(int resid){
		// Sets the ImageView's image content through setImageResource; the view's background is
		// left unchanged.
		image_title_right.setImageResource(resid);
	}
	
	/**
	 * 设置右边按钮可见
	 * @param visibility
	 */
	public void setRightButtonVisibility(int visibility){
		button_title_right.setVisibility(visibility);
	}
	
	/**
	 * 设置右边按钮文字
	 * @param rightButtonText
	 */
	public void setRightButtonText(String rightButtonText) {
		button_title_right.setText(rightButtonText);
	}

	/**
	 * 设置右边按钮文字
	 * @param rightButtonTextResId
	 */
	public void setRightButtonText(int rightButtonTextResId) {
		button_title_right.setText(rightButtonTextResId);
	}
	
	/**
	 * 设置右边按钮是否可用
	 * @param enable
	 */
	public void setRightButtonEnabled(boolean enable) {
		button_title_right.setEnabled(enable);
	}

	/**
	 * 设置右边按钮文字颜色
	 * @param color
	 */
	public void setRightButtonTextColor(int color){
		button_title_right.setTextColor(color);
	}
	
	/**
	 * 设置标题
	 * @param titleName
	 */
	public void setTitleName(String titleName){
		center_msg.setText(titleName);
	}
	
	/**
	 * 设置标题
	 * @param resid
	 */
	public void setTitleName(int resid){
		center_msg.setText(resid);
	}
	
	/**
	 * 设置右边文字的可见性
	 * @param visibility
	 */
	public void setRightTextViewVisibility(int visibility){
		text_title_right.setVisibility(visibility);
	}
	
	/**
	 * 设置右边文字的内容
	 * @param rightTextView
	 */
	public void setRightTextView(String rightTextView){
		text_title_right.setText(rightTextView);
	}
	/**
	 * 设置右边文字的大小
	 * @param size
	 */
	public void setRightTextViewSize(float size){
		// TextView.setTextSize(float) reads the value as scaled pixels (sp); setTitleSize below
		// behaves the same.
		text_title_right.setTextSize(size);
	}
	/**
	 * 设置右边文字的可用性
	 * @param enable
	 */
	public void setRightTextViewEnable(boolean enable){
		text_title_right.setEnabled(enable);
	}
	
	/**
	 * 设置右边文字的颜色
	 * @param colorsId
	 */
	public void setRightTextViewColors(int colorsId){
		// colorsId must be a colour resource id, resolved through Resources.getColor; a plain ARGB
		// value would be looked up as an id and throw Resources.NotFoundException.
		text_title_right.setTextColor(getResources().getColor(colorsId));
	}
	
	/**
	 * 设置标题名称颜色（#ffffff）
	 * @param colorString
	 */
	public void setTitleColor(String colorString){
		// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
		// IllegalArgumentException for text it cannot parse.
		center_msg.setTextColor(Color.parseColor(colorString));
	}

	/**
	 * 设置标题名称颜色
	 * @param resId
	 */
	public void setTitleColorRes(int resId){
		// Like setRightTextViewColors, this takes a colour resource id, not an ARGB value.
		center_msg.setTextColor(getResources().getColor(resId));
	}
	
	/**
	 * 设置标题文字大小
	 * @param size
	 */
	public void setTitleSize(float size){
		center_msg.setTextSize(size);
	}
	
}
