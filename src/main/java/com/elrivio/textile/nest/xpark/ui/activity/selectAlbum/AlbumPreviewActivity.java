/*
 * Lets the user page through the currently selected pictures and remove them before finishing. It
 * builds one full-screen PhotoView per bitmap in the shared AlbumBitmpUtil.tempSelectBitmap, in
 * that list's order, and feeds these views to the pager. Deleting removes the same index from both
 * the shared selection and listViews, so page i keeps matching selected item i. "Done" opens
 * HumanServiceActivity and closes the preview. Removing the last picture clears the selection and
 * notifies SelectAlbumActivity.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.HumanServiceActivity;
import com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.zoom.PhotoView;
import com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.zoom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册预览
 */
public class AlbumPreviewActivity extends TitleBarActivity {
    private ViewPagerFixed viewpage;
    private AlbumPreviewAdapter viewpageAdapter;
    /**
     * Pages kept in the same order as AlbumBitmpUtil.tempSelectBitmap. Each delete removes the
     * same index from both lists to keep them aligned.
     */
    private List<View> listViews = new ArrayList<View>();
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    public List<String> drr = new ArrayList<String>();
    public List<String> del = new ArrayList<String>();
    /**
     * Copied from SelectAlbumActivity.max_number and used only in the "完成(n/max)" label.
     */
    private int maxNumber;
    /**
     * Index of the page on screen, updated by onPageSelected. It is the index that delete removes.
     */
    private int location = 0;

    private Button button_delete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData fills listViews first, initUI then hands that list to the pager adapter, and
        // refreshButtons then sets the title-bar label and state.
        initData();
        initUI();
        refreshButtons();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName(getString(R.string.preview));
        getTitleBarView().setRightButtonVisibility(View.VISIBLE);
        getTitleBarView().setRightButtonText("完成");
        getTitleBarView().setRightButtonOnClickListener(onClickListener);
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_album_preview);
        button_delete = (Button) findViewById(R.id.button_delete);
        button_delete.setOnClickListener(onClickListener);
        viewpage = (ViewPagerFixed) findViewById(R.id.viewpage);
        viewpage.setOnPageChangeListener(pageChangeListener);
        viewpageAdapter = new AlbumPreviewAdapter(listViews);
        viewpage.setAdapter(viewpageAdapter);
        viewpage.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dip));
        // Opens on the page given by the "ID" extra, or on the first page when the extra is
        // absent.
        viewpage.setCurrentItem(getIntent().getIntExtra("ID", 0));
    }

    private void initData() {
        maxNumber = SelectAlbumActivity.max_number;
        for (int i = 0; i < AlbumBitmpUtil.tempSelectBitmap.size(); i++) {
            initListViews(AlbumBitmpUtil.tempSelectBitmap.get(i).getBitmap());
        }
    }

    /**
     * Adds one black-backed, full-size PhotoView for the bitmap. The views are created in
     * selection order.
     */
    private void initListViews(Bitmap bm) {
        if (listViews == null)
            listViews = new ArrayList<View>();
        PhotoView img = new PhotoView(this);
        img.setBackgroundColor(0xff000000);
        img.setImageBitmap(bm);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        listViews.add(img);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Leaves the selection in AlbumBitmpUtil as it is, opens HumanServiceActivity and
                // closes the preview.
                case R.id.button_title_right://完成
                    ActivityManager.getInstance().startChildActivity(AlbumPreviewActivity.this, HumanServiceActivity.class, null);
                    finish();
                    break;
                case R.id.button_delete: // 删除图片

                    // Deleting the last picture empties the selection, sends the broadcast and
                    // message REFRESH_ALBUM_SELETED_STATUS and closes the preview, since no page would remain.
                    // SelectAlbumActivity answers REFRESH_ALBUM_SELETED_STATUS by refreshing its grid.
                    if (listViews.size() == 1) {
                        AlbumBitmpUtil.tempSelectBitmap.clear();
                        // AlbumBitmpUtil.max is reset together with the cleared selection, just as
                        // the other branch decrements it once per removed picture.
                        AlbumBitmpUtil.max = 0;
                        getTitleBarView().setRightButtonText(String.format("完成(%s/%s)", AlbumBitmpUtil.tempSelectBitmap.size(), maxNumber));

                        Intent intent = new Intent("data.broadcast.action");
                        AlbumPreviewActivity.this.sendBroadcast(intent);

                        sendEmptyMessage(SystemMsgType.REFRESH_ALBUM_SELETED_STATUS);

                        finish();
                    } else {
                        // Example: with three pictures selected and the second page on screen
                        // (location 1), index 1 is removed from both the selection and listViews,
                        // leaving two pages.
                        AlbumBitmpUtil.tempSelectBitmap.remove(location);
                        AlbumBitmpUtil.max--;
                        // The pager's current child views are dropped before the adapter gets the
                        // shorter list and is notified.
                        viewpage.removeAllViews();
                        listViews.remove(location);
                        viewpageAdapter.setListViews(listViews);
                        viewpageAdapter.notifyDataSetChanged();
                    }

                    // Also runs after finish() in the last-picture branch, because finish does not
                    // end this method.
                    getTitleBarView().setRightButtonText(String.format("完成(%s/%s)",
                            AlbumBitmpUtil.tempSelectBitmap.size(), maxNumber));

                    break;

            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Tracks the visible page so that delete removes the picture being shown.
        @Override
        public void onPageSelected(int arg0) {
            location = arg0;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * The "done" button is enabled only while at least one picture is selected, and the count
     * label is set only in that case.
     */
    private void refreshButtons() {
        if (AlbumBitmpUtil.tempSelectBitmap.size() > 0) {
            getTitleBarView().setRightButtonText(String.format("完成(%s/%s)", AlbumBitmpUtil.tempSelectBitmap.size(), maxNumber));
            getTitleBarView().setRightButtonEnabled(true);
            getTitleBarView().setRightButtonTextColor(getResources().getColor(R.color.base_text_color_default));
        } else {
            getTitleBarView().setRightButtonEnabled(false);
            getTitleBarView().setRightButtonTextColor(getResources().getColor(R.color.base_text_hint_color));
        }
    }

}
