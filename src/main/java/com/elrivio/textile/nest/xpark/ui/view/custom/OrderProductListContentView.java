/*
 * An order list row that shows a product's image, name, price, description, type label and
 * quantity, plus a color name for some types. Each constructor inflates the layout and looks up
 * its views once; setOrderProductData then fills them from a ShopCartProduct and does nothing for
 * null.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.ShopCartProduct;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

/**订单详情列表主体内容类*/
public class OrderProductListContentView extends RelativeLayout{

    /**商品图片*/
    private ImageView image_picture;
    /**名称*/
    private TextView text_name,text_price,text_des,text_color,text_number,text_type;


    public OrderProductListContentView(Context context) {
        super(context);
        initUI();
    }

    public OrderProductListContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    public OrderProductListContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private void initUI(){
        View.inflate(getContext(), R.layout.view_order_list_product_item, this);
        image_picture = (ImageView) findViewById(R.id.image_picture);
        text_name = (TextView) findViewById(R.id.text_name);
        text_price = (TextView) findViewById(R.id.text_price);
        text_des = (TextView) findViewById(R.id.text_des);
        text_color = (TextView) findViewById(R.id.text_color);
        text_number = (TextView) findViewById(R.id.text_number);
        text_type = (TextView) findViewById(R.id.text_type);
    }

    /**
     * The image, price, count and color name come from getSelectColor(), and the name, description
     * and unit come from getProduct(). Both must be non-null whenever product is non-null.
     */
    public void setOrderProductData(ShopCartProduct product){
        if(product != null){
            UIL.display(product.getSelectColor().getImageUrl(),image_picture,UIL.getOption(R.drawable.default_product));
            text_name.setText(product.getProduct().getName());
            text_price.setText(DataFactoryUtil.formatPrice2(product.getSelectColor().getPrice()));
            text_des.setText(DataFactoryUtil.formatProductDes(product.getProduct().getDes()));
            // Only SPECIMEN and CASHCOMMODITY show the selected color name; the other listed types
            // clear it. A type with no case here leaves the type and color text from the previous
            // bind.
            switch (product.getProductType()){
                case COLOUR:text_type.setText(R.string.product_type_color);
                    text_color.setText("");
                    break;
                case GIFT:text_type.setText(R.string.product_type_gift);
                    text_color.setText("");
                    break;
                case BOOK:text_type.setText(R.string.product_type_book);
                    text_color.setText("");
                    break;
                case SPECIMEN:text_type.setText(R.string.product_type_specimen);
                    text_color.setText(DataFactoryUtil.formatProductColor(product.getSelectColor().getName()));
                    break;
                case CASHCOMMODITY:text_type.setText(R.string.product_type_cash);
                    text_color.setText(DataFactoryUtil.formatProductColor(product.getSelectColor().getName()));
                    break;
            }

            // For example, a count of 3 with unit m gives 数量：3m.
            SpannableString ss = new SpannableString("数量："+product.getSelectColor().getSelectNumber() + product.getProduct().getSaleUnit());
            // Span 0 to 3 covers exactly the three-character label 数量：, so only the label takes
            // the title bar color and the count and unit keep the default color.
            ss.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.title_bar_background)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            text_number.setText(ss);
        }
    }

}
