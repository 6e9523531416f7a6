/*
 * Opens a pager of images under a title bar. Each URL in the string list extra becomes one
 * ImageView loaded through UIL.display, and IntroducePagerAdapter pages the views.
 */
package com.elrivio.textile.nest.xpark.ui.activity.system;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.IntroducePagerAdapter;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：逐页显示"intent_key_imagelist_data"里的图片地址
 */
public class ViewPagerActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<View> views = new ArrayList<>();
        List<String> imageList = getIntent().getStringArrayListExtra("intent_key_imagelist_data");
        // Without the extra the list stays empty and the pager shows no pages.
        if (imageList != null) {
            for (String url : imageList) {
                ImageView image = new ImageView(this);
                UIL.display(url, image);
                views.add(image);
            }
        }
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new IntroducePagerAdapter(views));
        setTitleBarContentView(viewPager);
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("查看大图");
    }
}
