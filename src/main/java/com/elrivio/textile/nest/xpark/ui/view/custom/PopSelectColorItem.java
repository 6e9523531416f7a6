/*
 * Shows one product color in an order popup and keeps a chosen quantity for it. The quantity
 * changes through the add and reduce buttons, or through a number dialog opened from the number
 * area. setData binds a ProductColor and the minimum purchase count, and every later change goes
 * through the shared click listener, which first refuses colors that are not for sale or have zero
 * inventory. Each accepted change writes the count to the color with setSelectNumber, updates the
 * number text and then reports the color with the previous count to the ColorSelectCallback;
 * oldNumber carries that previous count between taps.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.ui.view.widget.CircleImageView;
import com.elrivio.textile.nest.xpark.utils.UIL;

/**
 用于订单里面选中具体颜色的项
 */
public class PopSelectColorItem extends RelativeLayout
{
    /**
     * 点击选中颜色后进行回调
     */
    public interface  ColorSelectCallback
    {
        /**
         * 选择的颜色和变更前的数量
         * @param color
         * @param number
         */
        void onSelected(ProductColor color,int number);
    }

    private TextView    text_color_name;    //颜色名称
    private TextView    text_color_id;      //颜色名称---色号
    private TextView    text_num_pop;       //选择的数量
    private TextView    text_inventory;     //库存
    private TextView    text_reduce_pop;    //减少选择数量
    private TextView    text_add_pop;       //增加选择数量

    private CircleImageView image_color;    //圆形显示

    /**
     * Minimum purchase count: the first add jumps straight from 0 to it, and reducing below it
     * drops the count back to 0.
     */
    private int         startNumber=0;      //起购量
    private int         selectNumber=0;     //选择的数量
    private ProductColor        currentColor;       //当前选择的是那个颜色
    private ColorSelectCallback callback;
    /**
     * Count before the latest change, handed to the callback and then set to the new count, so the
     * next change reports this one as its previous value.
     */
    private int oldNumber;

    /**
     * Every constructor inflates the layout through initUI, so the child views exist before
     * setData is called.
     */
    public PopSelectColorItem(Context context) {
        super(context);
        initUI();
    }

    public PopSelectColorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public PopSelectColorItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public void setCallback(ColorSelectCallback callback) {
        this.callback = callback;
    }

    private void initUI() {

        View.inflate(this.getContext(), R.layout.view_select_color_item, this);

        image_color=(CircleImageView)this.findViewById(R.id.image_color);//圆形显示
        text_color_name = (TextView)    this.findViewById(R.id.text_color_name);//颜色名称
        text_color_id=(TextView)this.findViewById(R.id.text_color_id);

        text_num_pop=(TextView)this.findViewById(R.id.text_num_pop);//选择的数量
        text_inventory = (TextView) this.findViewById(R.id.text_inventory);       //库存
        text_reduce_pop =(TextView) this.findViewById(R.id.text_reduce_pop);    //减少选择数量
        text_add_pop    =(TextView) this.findViewById(R.id.text_add_pop);       //增加选择数量

        // The number area gets its listener here, while add and reduce get theirs only in setData.
        View numberlayout=this.findViewById(R.id.view_number_layout);
        numberlayout.setOnClickListener(onClickListener);
    }

    /**
     * Binds a color and its minimum purchase count; a null colorData leaves the view and its
     * fields untouched. saleUnit is appended after the inventory figure.
     */
    public  void setData(int startNumber, ProductColor colorData, String saleUnit)
    {
        if (colorData != null)
        {
            currentColor = colorData;
            this.startNumber = startNumber;
            // Add and reduce respond only once a color is bound, since their listeners are
            // attached here.
            text_add_pop.setOnClickListener(onClickListener);
            text_reduce_pop.setOnClickListener(onClickListener);

            // The shown name drops its first three characters.
            if (!TextUtils.isEmpty(colorData.getName()))
                text_color_name.setText(colorData.getName().substring(3,colorData.getName().length()));
            text_inventory.setText("库存："+colorData.getInventory()+saleUnit);
            text_color_id.setText(colorData.getCode()+"");
            text_num_pop.setText("0");
            UIL.display(colorData.getImageUrl(),image_color, UIL.getOption(R.drawable.default_user_avatar_small));

            // Sellable colors use the default text color for code and name, others use the muted
            // description color; the click handlers also refuse unsellable colors.
            if(currentColor.isSale())
            {
                text_color_id.setTextColor(App.getInstance().getResources().getColor(R.color.base_text_color_default));
                text_color_name.setTextColor(App.getInstance().getResources().getColor(R.color.base_text_color_default));
            }
            else  //不可售
            {
                text_color_id.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
                text_color_name.setTextColor(App.getInstance().getResources().getColor(R.color.product_des_color));
            }
        }
    }

    /**
     * 重置界面数据
     */
    public void resetData(){
        // Clears both the count and oldNumber, so the next callback reports a previous count of 0.
        text_num_pop.setText("0");
        selectNumber = 0;
        oldNumber = 0;
    }

    /**
     * Shared by reduce, add and the number area; each branch checks sellability and zero inventory
     * first and shows a toast instead of changing anything.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_reduce_pop:
                    if(!currentColor.isSale()) //不可售
                    {
                        ToastUtil.getInstance().showToast(R.string.no_sale);
                        return;
                    }

                    if(currentColor.getInventory()==0) {
                        ToastUtil.getInstance().showToast(R.string.product_sold_out);
                        return;
                    }

                    // A count of 0 cannot go lower, so nothing is reported.
                    if (selectNumber == 0) {
                        return;
                    }

                    oldNumber = selectNumber;
                    selectNumber--;

                    // Counts between 1 and the minimum are not allowed, so falling below it clears
                    // to 0: with startNumber 5, reducing from 5 gives 4, which becomes 0.
                    if(selectNumber<startNumber) {
                        selectNumber=0;
                    }
                    currentColor.setSelectNumber(selectNumber);
                    text_num_pop.setText(selectNumber + "");

                    // The callback gets the count from before this tap, so going from 5 to 0
                    // reports 5.
                    if(callback!=null) {
                        callback.onSelected(currentColor,oldNumber);
                    }
                    oldNumber = selectNumber;
                    break;
                case R.id.text_add_pop:
                    if(!currentColor.isSale()) //不可售
                    {
                        ToastUtil.getInstance().showToast(R.string.no_sale);
                        return;
                    }

                    if(currentColor.getInventory()==0) //库存为0
                    {
                        ToastUtil.getInstance().showToast(R.string.product_sold_out);
                        return;
                    }

                    // The first add from 0 with a minimum set jumps to the minimum, so startNumber
                    // 6 gives 6 at once, unless inventory is below 6.
                    if(startNumber>0&&selectNumber==0) //第一次选择数量
                    {
                        if(startNumber>currentColor.getInventory())
                        {
                            ToastUtil.getInstance().showToast(R.string.buy_max_number_tip);
                            return;
                        }
                        selectNumber = startNumber;
                    }
                    else
                    {
                        // Otherwise the count grows by one until it equals the inventory; with
                        // inventory 10 a count of 10 refuses further adds. When startNumber is 0
                        // this branch also handles the first add, from 0 to 1.
                        if (selectNumber >= currentColor.getInventory())
                        {
                            ToastUtil.getInstance().showToast(R.string.buy_max_number_tip);
                            return;
                        }
                        selectNumber++;
                    }
                    text_num_pop.setText(selectNumber + "");
                    currentColor.setSelectNumber(selectNumber);
                    if(callback!=null)
                        callback.onSelected(currentColor,oldNumber);
                    oldNumber = selectNumber;
                    break;
                case R.id.view_number_layout:  //可以编辑输入
                    if(!currentColor.isSale()) //不可售
                    {
                        ToastUtil.getInstance().showToast(R.string.no_sale);
                        return;
                    }

                    if(currentColor.getInventory()==0) //库存为0
                    {
                        ToastUtil.getInstance().showToast(R.string.product_sold_out);
                        return;
                    }

                    // A minimum above the inventory can never be met, so the dialog is not opened.
                    if(startNumber> currentColor.getInventory())
                    {
                        ToastUtil.getInstance().showToast(R.string.buy_max_number_tip);
                        return;
                    }

                    // The dialog gets the minimum, the current count and the color; only its right
                    // button applies the entered value.
                    App.getInstance().getDialogManager().showEditInputNumberDialogView(ActivityManager.getInstance().getTopActivity(), EditInputNumberDialogView.CHANNEL_NORMAL, startNumber, selectNumber, currentColor, new EditInputNumberDialogView.EditInputCallback() {
                        @Override
                        public void onLeftButtonListener(String inputValues) {

                        }

                        @Override
                        public void onRightButtonListener(String inputValues) {
                            // An empty entry counts as 0.
                            if(TextUtils.isEmpty(inputValues)) {
                                inputValues="0";
                            }
                            // The entered value is taken as given, with no minimum or inventory
                            // check in this handler.
                            selectNumber = Integer.valueOf(inputValues);
                            text_num_pop.setText(inputValues);
                            currentColor.setSelectNumber(selectNumber);
                            if(callback!=null)
                                callback.onSelected(currentColor,oldNumber);
                            oldNumber = selectNumber;
                        }
                    });
                    break;
            }
        }
    };
}
