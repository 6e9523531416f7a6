/*
 * Shows the images of one album folder in a grid and lets the user pick up to three of them. The
 * picks are kept in the shared AlbumBitmpUtil.tempSelectBitmap list, not in this activity. Each
 * grid toggle goes through onItemClickListener, which enforces the limit, edits that list and
 * calls refreshButtons. refreshButtons also runs in onResume and enables preview and done only
 * while something is picked. A REFRESH_ALBUM_SELETED_STATUS message redraws the grid from the
 * shared state.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.HumanServiceActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowAllPhotoActivity extends TitleBarActivity {
    /**
     * Static, so its contents outlive this activity. The class only reads it: it hands the same
     * list to the grid adapter and indexes it by grid position in onItemClick.
     */
    public static List<SelectImageItem> dataList = new ArrayList<SelectImageItem>();// 当前相册文件夹中的图片集合
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initUI();
    }

    private GridView gridview_showall;
    private AlbumsGridViewAdapter gridImageAdapter;
    private Button button_preview;

    @Override
    protected void initTitleBar() {
        getTitleBarView().setRightButtonVisibility(View.VISIBLE);
        getTitleBarView().setRightButtonText("完成");
        getTitleBarView().setRightButtonOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume so the buttons match the shared selection whenever the screen
        // returns to the front. button_preview is already set here because onCreate ran initUI
        // first.
        refreshButtons();
        super.onResume();
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_show_all_photo);

        button_preview = (Button) findViewById(R.id.button_preview);
        button_preview.setOnClickListener(onClickListener);
        gridview_showall = (GridView) findViewById(R.id.gridview_showall);
        // The adapter gets the shared selection list itself, the same object that onItemClick
        // edits.
        gridImageAdapter = new AlbumsGridViewAdapter(this, dataList, AlbumBitmpUtil.tempSelectBitmap);
        gridImageAdapter.setOnItemClickListener(onItemClickListener);
        gridview_showall.setAdapter(gridImageAdapter);
    }

    private void initData() {
        String folderName = getIntent().getStringExtra("folderName");
        // Names longer than eight characters keep their first nine characters plus "...": a
        // 12-character name becomes 9 characters and the ellipsis. The extra must be present,
        // since length() is called on it directly.
        if (folderName.length() > 8) {
            folderName = folderName.substring(0, 9) + "...";
        }
        getTitleBarView().setTitleName(folderName);

    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case SystemMsgType.REFRESH_ALBUM_SELETED_STATUS:
                gridImageAdapter.notifyDataSetChanged();
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_title_right://完成
                    // Done opens HumanServiceActivity and closes this screen, while the picks stay
                    // in the shared list.
                    ActivityManager.getInstance().startChildActivity(ShowAllPhotoActivity.this,HumanServiceActivity.class,null,true);
                    finish();
                    break;
                case R.id.button_preview://预览
                    // With nothing picked the click opens nothing; refreshButtons also makes the
                    // button unclickable in that case.
                    if (AlbumBitmpUtil.tempSelectBitmap.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 2);
                        ActivityManager.getInstance().startChildActivity(ShowAllPhotoActivity.this, AlbumPreviewActivity.class, bundle, true);
                    }
                    break;
            }
        }
    };

    private AlbumsGridViewAdapter.OnItemClickListener onItemClickListener = new AlbumsGridViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ToggleButton toggleButton, int position,
                                boolean isChecked, Button chooseBt) {

            // 最多只能选择3张
            if (AlbumBitmpUtil.tempSelectBitmap.size() >= 3
                    && isChecked) {
                // The limit is three. With three already picked, a new check is reverted
                // (indicator hidden, toggle unchecked, toast shown) and the list is left
                // unchanged. Unchecking at three still falls through to the removal below.
                chooseBt.setVisibility(View.GONE);
                toggleButton.setChecked(false);
                ToastUtil.getInstance()
                        .showToast(R.string.only_choose_num);
                return;
            }

            // Checking stores the dataList item at the tapped position; unchecking removes the
            // first equal entry from the shared list.
            if (isChecked) {
                chooseBt.setVisibility(View.VISIBLE);
                AlbumBitmpUtil.tempSelectBitmap.add(dataList.get(position));
            } else {
                chooseBt.setVisibility(View.GONE);
                AlbumBitmpUtil.tempSelectBitmap.remove(dataList.get(position));
            }
            // Shows the count over the limit, e.g. two picks give "完成(2/3)"; refreshButtons then
            // writes the same text again.
            getTitleBarView().setRightButtonText(String.format("完成(%s/%s)", AlbumBitmpUtil.tempSelectBitmap.size(), 3));
            refreshButtons();
        }
    };

    private void refreshButtons() {
        // Any pick enables preview and done with active text colours; an empty list greys them
        // out.
        if (AlbumBitmpUtil.tempSelectBitmap.size() > 0) {
            button_preview.setPressed(true);
            button_preview.setClickable(true);
            button_preview.setTextColor(getResources().getColor(R.color.white));
            getTitleBarView().setRightButtonEnabled(true);
            getTitleBarView().setRightButtonTextColor(getResources().getColor(R.color.base_text_color_default));

        } else {
            button_preview.setPressed(false);
            button_preview.setClickable(false);
            button_preview.setTextColor(getResources().getColor(R.color.base_text_hint_color));
            getTitleBarView().setRightButtonEnabled(false);
            getTitleBarView().setRightButtonTextColor(getResources().getColor(R.color.base_text_hint_color));
        }
        getTitleBarView().setRightButtonText(String.format("完成(%s/%s)", AlbumBitmpUtil.tempSelectBitmap.size(), 3));
    }
}
