/*
 * A RelativeLayout showing a title, a list of strings and a bottom bar holding either one button
 * or a left/right pair. The list rows come from listData, which the adapter is built with; setDate
 * refills that list in place and tells the adapter to redraw. Button clicks and row clicks are
 * forwarded to one ListItemDialogCallback, and are dropped while none is set. setButtonValues
 * decides which title and buttons are visible.
 */
package com.base.ui.library.ui.dialog.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.R;
import com.base.ui.library.ui.dialog.ListItemDialogAdapter_UILib;

import java.util.ArrayList;
import java.util.List;

/** 视图 **/
public class ListItemDialogView extends RelativeLayout {

	private View view_bottom; // 下部区域
	private Button button_single; // 单个按钮
	private Button button_left, button_right;// 按钮
	private TextView text_title;// 标题
	private ListView listView;// 列表
	private ListItemDialogAdapter_UILib listAdapter;// 列表适配器
	private ListItemDialogCallback listener;// 回调监听

	/**
	 * setDate changes this list in place rather than reassigning the field, because the adapter
	 * was built with this instance.
	 */
	private List<String> listData = new ArrayList<>();

	public ListItemDialogView(Context context) {
		super(context);
		initUI();
	}

	/** 初始化界面控件 **/
	private void initUI() {
		// Inflating into this view must come before the findViewById calls below.
		inflate(getContext(), R.layout.ui_lib_view_list_item_dialog, this);
		text_title = (TextView) findViewById(R.id.ui_lib_text_title);
		listView = (ListView) findViewById(R.id.ui_lib_listView);
		view_bottom = findViewById(R.id.ui_lib_view_bottom);
		button_single = (Button) findViewById(R.id.ui_lib_button_single);
		button_left = (Button) findViewById(R.id.ui_lib_button_left);
		button_right = (Button) findViewById(R.id.ui_lib_button_right);
		// The listener fields are field initializers, which run before this constructor body calls
		// initUI, so they are non-null here.
		button_left.setOnClickListener(onClickListener);
		button_right.setOnClickListener(onClickListener);
		button_single.setOnClickListener(onClickListener);
		// 初始化适配器
		listAdapter = new ListItemDialogAdapter_UILib(getContext(), listData);
		// The adapter is built over listData, which is still empty at this point; rows appear
		// after setDate.
		listView.setOnItemClickListener(onItemClickListener);
		listView.setAdapter(listAdapter);
	}

	/** 按钮监听 **/
	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			int i = v.getId();
			// One listener serves all three buttons, so the view id picks the callback method.
			if (i == R.id.ui_lib_button_single) {
				if (listener != null) {
					listener.onButtonSingleClick();
				}
			} else if (i == R.id.ui_lib_button_left) {
				if (listener != null) {
					listener.onButtonLeftClick();
				}
			} else if (i == R.id.ui_lib_button_right) {
				if (listener != null) {
					listener.onButtonRightClick();
				}
			}
		}
	};

	/** 列表监听 **/
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (listener != null) {
				// position is the row index, which matches the index in listData as last set by
				// setDate.
				listener.onListItemClick(position);
			}
		}
	};

	/** 设置回调 **/
	public void setListDialogCallback(ListItemDialogCallback callback) {
		this.listener = callback;
	}

	/** 设置按钮文字 **/
	public void setButtonValues(String title, String singleValues, String leftValues, String rightValues) {
		if (TextUtils.isEmpty(title)) {
			text_title.setVisibility(GONE);
		} else {
			text_title.setVisibility(VISIBLE);
			text_title.setText(title);
		}

		// The bottom bar is hidden only when all three button texts are empty.
		if (TextUtils.isEmpty(singleValues) && TextUtils.isEmpty(leftValues)
				&& TextUtils.isEmpty(rightValues)) {
			view_bottom.setVisibility(GONE);
		} else {
			view_bottom.setVisibility(VISIBLE);
			// A non-empty single text wins: the pair is hidden even if its texts are given. With
			// single empty, both pair buttons are shown, even if one of their texts is empty.
			// Example: single "Close", left "A" shows only Close.
			if (TextUtils.isEmpty(singleValues)) {
				button_single.setVisibility(GONE);
				button_left.setVisibility(VISIBLE);
				button_right.setVisibility(VISIBLE);
				button_left.setText(leftValues);
				button_right.setText(rightValues);
			} else {
				button_single.setVisibility(VISIBLE);
				button_left.setVisibility(GONE);
				button_right.setVisibility(GONE);
				button_single.setText(singleValues);
			}
		}
	}

	/** 设置数据 **/
	public void setDate(List<String> list) {
		// A null list keeps the current rows; an empty list clears them.
		if (list != null) {
			this.listData.clear();
			this.listData.addAll(list);
			this.listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 回调接口
	 **/
	public interface ListItemDialogCallback {
		// 按钮监听
		public void onButtonSingleClick(); // 中间按钮
		/**
		 * Called only by the pair buttons, which are visible when the single text is empty.
		 */
		public void onButtonLeftClick();// 左边按钮
		public void onButtonRightClick();// 右边按钮
		// 列表项目监听
		public void onListItemClick(int position);// 选中的哪一项
	}
}
