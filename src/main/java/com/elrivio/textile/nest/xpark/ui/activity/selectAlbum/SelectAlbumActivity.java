/*
 * Lets the user pick up to max_number images from every album on the device. initData loads the
 * buckets from AlbumHelper into the static contentList, which AlbumFileActivity reads, and joins
 * all their images into imageList for the grid. Each toggle adds an image to, or removes it from,
 * the shared AlbumBitmpUtil.tempSelectBitmap, which AlbumPreviewActivity also edits. Changes made
 * in the preview come back through REFRESH_ALBUM_SELETED_STATUS and onResume. Back clears the
 * selection and "done" keeps it.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册
 */
public class SelectAlbumActivity extends TitleBarActivity {

    /**
     * Intent extra with the most images the user may select. It defaults to 1.
     */
    public static final String INTENT_MAX_NUMBER_KEY = "intent_max_number_key"; //intent key

    private GridView myGrid;
    private TextView text_empty;
    private AlbumHelper helper;
    /**
     * Static so that AlbumFileActivity can index it by folder. It is replaced each time this
     * activity runs initData.
     */
    public static List<ImageBucket> contentList;
    public static Bitmap bitmap;
    /**
     * Images of all buckets joined in bucket order. A grid position indexes this list.
     */
    private List<SelectImageItem> imageList = new ArrayList<>();
    private AlbumsGridViewAdapter gridImageAdapter;

    private Button button_allAlbum;
    private Button button_preview;


    /**
     * Static so that AlbumPreviewActivity can show the same limit in its label.
     */
    public static int max_number = 1; //所选的最大值

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initUI builds the adapter over imageList and puts
        // max_number into the label.
        initData();
        initUI();
        refreshButtons();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName(getString(R.string.ablum));
        getTitleBarView().setRightButtonVisibility(View.VISIBLE);
        getTitleBarView().setRightButtonText("完成");
        getTitleBarView().setRightButtonEnabled(false);
        getTitleBarView().setRightButtonTextColor(getResources().getColor(R.color.base_text_color_default));
        getTitleBarView().setRightButtonOnClickListener(onClickListener);
        getTitleBarView().setLeftButtonOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        // Brings the count and buttons up to date after returning from the preview, which may have
        // deleted pictures.
        refreshButtons();
        super.onResume();
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_select_album);
        button_allAlbum = (Button) findViewById(R.id.button_allAlbum);
        button_preview = (Button) findViewById(R.id.button_preview);
        text_empty = (TextView) findViewById(R.id.text_empty);
        myGrid = (GridView) findViewById(R.id.myGrid);
        gridImageAdapter = new AlbumsGridViewAdapter(this, imageList, AlbumBitmpUtil.tempSelectBitmap);
        gridImageAdapter.setOnItemClickListener(onItemClickListener);
        myGrid.setAdapter(gridImageAdapter);
        myGrid.setEmptyView(text_empty);
        button_allAlbum.setOnClickListener(onClickListener);
        button_preview.setOnClickListener(onClickListener);
        // Example: 2 pictures selected with max_number 9 shows "完成(2/9)".
        getTitleBarView().setRightButtonText(String.format("完成(%s/%s)", AlbumBitmpUtil.tempSelectBitmap.size(), max_number));
    }

    private void initData() {
        helper = AlbumHelper.getHelper();
        helper.init(App.getInstance());

        max_number = getIntent().getIntExtra(INTENT_MAX_NUMBER_KEY, 1);

        contentList = helper.getImagesBucketList(false);
        // Joins the buckets end to end. Example: buckets of 3 and 5 images give grid positions 0–2
        // and 3–7.
        for (int i = 0; i < contentList.size(); i++) {
            imageList.addAll(contentList.get(i).imageList);
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case SystemMsgType.REFRESH_ALBUM_SELETED_STATUS:
                // Redraws the grid's checked states after the preview changed the shared
                // selection.
                gridImageAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_title_left: // 返回按钮
                    // Back discards the selection, while "done" below leaves it in AlbumBitmpUtil
                    // for the next screen.
                    AlbumBitmpUtil.tempSelectBitmap.clear();
                    finish();
                    break;
                case R.id.button_title_right:// 完成按钮
                    finish();
                    break;
                case R.id.button_allAlbum:  //跳转到文件夹目录
                    ActivityManager.getInstance().startChildActivity(SelectAlbumActivity.this, AlbumFileActivity.class, null, true);
                    break;
                case R.id.button_preview://预览
                    // The preview opens only when something is selected, so it never starts with
                    // zero pages.
                    if (AlbumBitmpUtil.tempSelectBitmap.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 1);
                        ActivityManager.getInstance().startChildActivity(SelectAlbumActivity.this, AlbumPreviewActivity.class, bundle);
                    }

                    break;

            }
        }
    };

    private AlbumsGridViewAdapter.OnItemClickListener onItemClickListener = new AlbumsGridViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {


            // When the selection is full, any tap leaves the toggle unchecked. If the tapped image
            // was already selected it is removed, so deselecting still works. Otherwise the limit
            // toast is shown. Example: max_number 1 with image A selected: tapping A removes it,
            // and tapping B shows the toast.
            if (AlbumBitmpUtil.tempSelectBitmap.size() >= max_number) {
                toggleButton.setChecked(false);
                chooseBt.setVisibility(View.GONE);
                if (!removeOneData(imageList.get(position))) {
                    ToastUtil.getInstance().showToast(R.string.only_choose_num);
                }
                refreshButtons();
                return;
            }

            // Below the limit, a checked toggle adds the image and an unchecked one removes it.
            if (isChecked) {
                chooseBt.setVisibility(View.VISIBLE);
                AlbumBitmpUtil.tempSelectBitmap.add(imageList.get(position));
                getTitleBarView().setRightButtonText(String.format("完成(%s/%s)",
                        AlbumBitmpUtil.tempSelectBitmap.size(), max_number));

            } else {
                AlbumBitmpUtil.tempSelectBitmap.remove(imageList.get(position));
                chooseBt.setVisibility(View.GONE);
                getTitleBarView().setRightButtonText(String.format("完成(%s/%s)",
                        AlbumBitmpUtil.tempSelectBitmap.size(), max_number));
            }

            refreshButtons();
        }

    };


    /**
     * Returns true after removing an image that was selected, and false when the image was not in
     * the selection. In that case the caller shows the limit toast.
     */
    private boolean removeOneData(SelectImageItem imageItem) {
        boolean result = true;
        if (AlbumBitmpUtil.tempSelectBitmap.contains(imageItem)) {
            AlbumBitmpUtil.tempSelectBitmap.remove(imageItem);
            getTitleBarView().setRightButtonText(String.format("完成(%s/%s)", AlbumBitmpUtil.tempSelectBitmap.size(), max_number));
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Updates the count label on every call. The "done" and preview buttons are clickable and
     * highlighted only while the selection is not empty.
     */
    private void refreshButtons() {
        getTitleBarView().setRightButtonText(String.format("完成(%s/%s)",
                AlbumBitmpUtil.tempSelectBitmap.size(), max_number));
        if (AlbumBitmpUtil.tempSelectBitmap.size() > 0) {
            button_preview.setPressed(true);
            getTitleBarView().setRightButtonEnabled(true);
            getTitleBarView().setRightButtonTextColor(getResources().getColor(R.color.base_text_color_default));
            button_preview.setClickable(true);
            button_preview.setTextColor(getResources().getColor(R.color.white));
        } else {
            button_preview.setPressed(false);
            button_preview.setClickable(false);
            getTitleBarView().setRightButtonEnabled(false);
            getTitleBarView().setRightButtonTextColor(getResources().getColor(R.color.base_text_hint_color));
            button_preview.setTextColor(getResources().getColor(R.color.base_text_hint_color));
        }
    }
}
