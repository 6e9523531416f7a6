/*
 * Supplies banner pages to a ViewPager, one inflated page per Banner in the list. instantiateItem
 * inflates view_page_item, starts an asynchronous load of the banner's image URL through UIL's
 * image loader, and adds the page to the container. The load callbacks notify the optional
 * imageloadingCallback; on success they scale the bitmap to the screen width before showing it,
 * and on failure they show a default image. Each page keeps its Banner as the view tag, so the
 * shared click listener can pass it to the optional ViewPageCallback. setDefaultOption replaces
 * the stored display options.
 */
package com.elrivio.textile.nest.xpark.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.ui.library.util.BitmapUtil;
import com.base.ui.library.util.log.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Banner;
import com.elrivio.textile.nest.xpark.ui.view.custom.banner.BannerView;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.util.List;

public class ActionBannerAdapter extends PagerAdapter {
    protected static final String TAG = ActionBannerAdapter.class.getSimpleName();
    private LayoutInflater layoutInflater;
    /**
     * The list is kept by reference and may be null; getCount then reports zero pages.
     */
    private List<Banner> list;

    private ImageView.ScaleType scaleType;
    /**
     * Display options start from default_banner_top; setDefaultOption rebuilds them from another
     * drawable resource.
     */
    private DisplayImageOptions options=UIL.getOption(R.drawable.default_banner_top);
    private BannerView.ImageLoadingListener imageloadingCallback;

    private BannerView.ViewPageCallback callback;

    public ActionBannerAdapter(List<Banner> list, Context context, ImageView.ScaleType scaleType) {
        this.list = list;
        this.scaleType = scaleType;

        // The inflater is fetched from the given context once and reused for every page.
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCallback(BannerView.ViewPageCallback callback) {
        this.callback = callback;
    }

    public void setImageloadingCallback(BannerView.ImageLoadingListener imageloadingCallback) {
        this.imageloadingCallback = imageloadingCallback;
    }

    public void setDefaultOption(int resId){
        this.options = UIL.getOption(resId);
    }


    @Override
    public int getCount() {
        // A null list yields 0, so the pager shows no pages instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    /**
     * Removes the view that instantiateItem added. The container is cast to ViewPager, so this
     * adapter must be attached to one.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // The page is inflated with attachToRoot false and added to the container explicitly after
        // the load is started.
        View imageLayout = layoutInflater.inflate(R.layout.view_page_item, view, false);
        assert imageLayout != null;
        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);
        imageView.setScaleType(scaleType);
        // loadImage is given no target view, so the loader only hands the bitmap to these
        // callbacks; the ImageView is filled by hand in onLoadingComplete or onLoadingFailed.
        UIL.getImageLoader().loadImage(list.get(position).getImageUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                if (imageloadingCallback != null)
                    imageloadingCallback.onLoadingStarted();
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // Maps each failure type to a log message; a type not listed here leaves message
                // null when it is logged.
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "Input/Output error";
                        break;
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                Logger.i(message);
                // The same default_banner_top drawable is shown in place of the image that failed
                // to load.
                UIL.displayResDrawable(R.drawable.default_banner_top,imageView);
                if (imageloadingCallback != null)
                    imageloadingCallback.onLoadingFailed();

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (imageloadingCallback != null)
                    imageloadingCallback.onLoadingComplete();
                // 按屏幕宽度缩放图片
                float scale=App.screen_width/((float)bitmap.getWidth());
                // The factor is screen width divided by bitmap width. For example, a 540 px wide
                // image on a 1080 px screen gives 2.0, and an image wider than the screen gives a
                // factor below 1.
                bitmap=BitmapUtil.scale(bitmap,scale);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
        // The page is inserted at index 0 of the container.
        view.addView(imageLayout, 0);

        // The Banner is stored as the tag so bannerClickListener can get it back without knowing
        // the page position.
        imageLayout.setTag(list.get(position));
        imageLayout.setOnClickListener(bannerClickListener);

        return imageLayout;
    }

    private View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the tag set in instantiateItem. The optional callback runs first, and the
            // click is logged afterwards either way.
            Banner banner = (Banner) v.getTag();
            if (callback != null)
                callback.onViewPageItemClick(banner);
            Logger.i(String.format("点击了地址（%s）图片（%s）", banner.getImageUrl(), banner.getInfoTitle()));
        }
    };

}
