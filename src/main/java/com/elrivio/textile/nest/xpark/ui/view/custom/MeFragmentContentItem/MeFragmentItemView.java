/*
 * Shows up to three labelled icon entries in one row and reports which entry the user tapped.
 * setContentItemData stores the three MeFragmentItem objects and fills the matching TextViews. A
 * single click listener maps the tapped view's id back to the stored item and passes it to the
 * callback set through setCallback. Data and callback may be set in either order, because each
 * click reads both fields at the moment it happens.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom.MeFragmentContentItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;

public class MeFragmentItemView extends LinearLayout {

    /**
     * Bound once in initUI, which every constructor calls, so these are set before any other
     * method can run.
     */
    private TextView text_item1,text_item2,text_item3;

    /**
     * Kept so a click can hand back the model object rather than the view; a null slot stays null
     * here.
     */
    private MeFragmentItem itemData1, itemData2,itemData3;

    private MeFragmentItemClickListener callback;

    public void setCallback(MeFragmentItemClickListener callback) {
        this.callback = callback;
    }

    public MeFragmentItemView(Context context) {
        super(context);
        initUI();
    }

    public MeFragmentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }
    public MeFragmentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI()
    {
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, which is why findViewById below can find them.
        inflate(getContext(), R.layout.view_me_fragment_item, this);
        text_item1 = (TextView)findViewById(R.id.text_item1);
        text_item2 = (TextView)findViewById(R.id.text_item2);
        text_item3 = (TextView)findViewById(R.id.text_item3);

        text_item1.setOnClickListener(onClickListener);
        text_item2.setOnClickListener(onClickListener);
        text_item3.setOnClickListener(onClickListener);
    }

    public void setContentItemData(MeFragmentItem s1,MeFragmentItem s2,MeFragmentItem s3)
    {
        this.itemData1 = s1;
        this.itemData2 = s2;
        this.itemData3 = s3;
        // Each slot follows the same rule. A non-null item shows its name with its drawable above
        // the text, since the second argument is the top position. A null item makes the view
        // INVISIBLE, so it still takes its space and the other two keep their places.
        if(s1!=null)
        {
            text_item1.setVisibility(VISIBLE);
            text_item1.setText(s1.getName());
            text_item1.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(s1.getResId()),null,null);
        }
        else
        {
            text_item1.setVisibility(INVISIBLE);
        }
        if(s2!=null)
        {
            text_item2.setVisibility(VISIBLE);
            text_item2.setText(s2.getName());
            text_item2.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(s2.getResId()),null,null);
        }
        else
        {
            text_item2.setVisibility(INVISIBLE);
        }
        if(s3!=null)
        {
            text_item3.setVisibility(VISIBLE);
            text_item3.setText(s3.getName());
            text_item3.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(s3.getResId()),null,null);
        }
        else
        {
            text_item3.setVisibility(INVISIBLE);
        }
    }



    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id decides which stored item is sent. Any other id falls through with no effect,
            // and if no callback has been set a tap does nothing.
            switch(v.getId())
            {
                case R.id.text_item1:
                    if(callback!=null){
                        callback.onMeFragmentItemClickListener(itemData1);
                    }
                    break;
                case R.id.text_item2:
                    if(callback!=null){
                        callback.onMeFragmentItemClickListener(itemData2);
                    }
                    break;
                case R.id.text_item3:
                    if(callback!=null){
                        callback.onMeFragmentItemClickListener(itemData3);
                    }
                    break;
            }

        }
    };

    public interface MeFragmentItemClickListener {

        void onMeFragmentItemClickListener(MeFragmentItem item);

    }
}
