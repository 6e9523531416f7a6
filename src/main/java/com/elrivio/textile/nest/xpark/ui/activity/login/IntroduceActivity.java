/*
 * Shows a swipeable introduction of four inflated pages in a ViewPager, with a row of dot
 * indicators that follows the selected page. The last page holds a button that records
 * "first_login" as false in the default shared preferences and then starts LoginActivity through
 * ActivityManager.startRootActivity. onCreate builds the page list before initUI, because initUI
 * sizes the indicator array from it.
 */
package com.elrivio.textile.nest.xpark.ui.activity.login;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.IntroducePagerAdapter;

import java.util.ArrayList;

public class IntroduceActivity extends TitleBarActivity {

    private PagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private Button button_into;
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Mirrors views.size() (4). It must be set before initUI, which allocates and loops over
     * indicators using it.
     */
    private int size;
    private ImageView[] indicators = null;
    private View lastLoginView;
    /**
     * A single LayoutParams object is shared by every dot, so the 20 px leftMargin set in initUI
     * applies to all of them, the first included.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Repaints every dot: the one whose index equals the selected page gets intro_dot_s
            // and all others get intro_dot_n. Selecting page 2 of 4 highlights indicators[2] and
            // resets 0, 1 and 3.
            for (int i = 0; i < size; i++) {
                if (arg0 == i) {
                    indicators[i].setBackgroundResource(R.drawable.intro_dot_s);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.intro_dot_n);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_into:
                    // The flag is written before navigating away, so it is already stored when
                    // LoginActivity starts.
                    App.getInstance().getDefaultSharePre().setValue("first_login", false);
                    ActivityManager.getInstance().startRootActivity(IntroduceActivity.this, 
                            LoginActivity.class,null);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("介绍页，只有第一次使用时出现");
        // The last page is inflated on its own so that button_into can be found and wired before
        // the page joins the list as the fourth view.
        lastLoginView = View.inflate(this, R.layout.view_introduce_4, null);
        button_into = (Button) lastLoginView.findViewById(R.id.button_into);
        button_into.setOnClickListener(onClickListener);
        views.add(View.inflate(this, R.layout.view_introduce_1, null));
        views.add(View.inflate(this, R.layout.view_introduce_2, null));
        views.add(View.inflate(this, R.layout.view_introduce_3, null));
        views.add(lastLoginView);
        size = views.size();
        initUI();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setVisibility(View.GONE);
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_introduce);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        indicators = new ImageView[size];
        params.leftMargin = 20;
        for (int i = 0; i < size; i++) {
            indicators[i] = new ImageView(this);
            indicators[i].setBackgroundResource(R.drawable.intro_dot_n);
            // Marks dot 0 selected on each pass, so the row starts matching page 0, which the
            // ViewPager shows first.
            indicators[0].setBackgroundResource(R.drawable.intro_dot_s);
            indicators[i].setLayoutParams(params);
            indicatorLayout.addView(indicators[i]);
        }

        pagerAdapter = new IntroducePagerAdapter(views);
        // The listener is attached before the adapter, so page changes that happen once the pages
        // load are tracked.
        viewPager.setOnPageChangeListener(onPageChangeListener);
        viewPager.setAdapter(pagerAdapter);
    }
}
