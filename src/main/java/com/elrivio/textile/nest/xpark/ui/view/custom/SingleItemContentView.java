/*
 * Builds a vertical group of tappable text rows from a list of strings and reports which position
 * was tapped. setData replaces the rows and styles the first, middle and last rows differently.
 * Each row gets a listener that holds its own index and passes it to OnSingleItemClickListener.
 * Every row is made half the screen width.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ui.library.util.software.DisplayMetricsUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;

import java.util.List;

public class SingleItemContentView extends LinearLayout {
    private LinearLayout view_content;

    //-----------------callback------
    private OnSingleItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnSingleItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SingleItemContentView(Context context) {
        super(context);
        initUI();
    }

    public SingleItemContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public SingleItemContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI() {
        inflate(getContext(), R.layout.view_single_item_content, this);
        view_content = (LinearLayout) findViewById(R.id.view_content);
    }

    /**
     * Replaces all rows for a non-null list; a null list leaves the current rows as they are,
     * while an empty list clears them.
     */
    public void setData(List<String> items) {
        if (items != null) {
            int size = items.size();
            view_content.removeAllViews();
            for (int i = 0; i < size; i++) {
                View  itemView = View.inflate(getContext(), R.layout.view_single_item, null);
                TextView text_item= (TextView) itemView.findViewById(R.id.text_item);
                text_item.setText(items.get(i));
                // The first index is checked first, so a single item gets the top background; two
                // items get top then bottom, and only lists of three or more use the center
                // background.
                if (i == 0) {
                    itemView.setBackgroundResource(R.drawable.bg_item_top);
                } else if (i == size - 1) {
                    itemView.setBackgroundResource(R.drawable.bg_item_bottom);
                } else {
                    itemView.setBackgroundResource(R.drawable.bg_item_center);
                }
                // Copied into a final local so each listener keeps its own index; position matches
                // the index in the list given to setData.
                final int position=i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(onItemClickListener!=null){
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                // The width is half the screen width, taken from the application instance rather
                // than from this view's context.
                layoutParams.width= DisplayMetricsUtil.getScreenWidth(App.getInstance())/2;
                view_content.addView(itemView, layoutParams);
            }
        }
    }



    public interface OnSingleItemClickListener{
        void onItemClick(int position);
    }
}
