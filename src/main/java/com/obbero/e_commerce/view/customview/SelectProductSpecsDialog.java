/*
 * Full-screen dialog for choosing a product variant and a quantity before adding to the cart or
 * buying. setProductBean fills in the price, the image and one chip per spec. The spec flagged
 * with isDefault 1 is the selected one. Tapping a chip moves that flag to the tapped spec and
 * rebuilds everything through setProductBean. A CartNumberView changes count, which is never lower
 * than 1. The action button does not close the dialog. It reports type and the current unit price,
 * and the caller reads count through getCount.
 */
package com.obbero.e_commerce.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbero.e_commerce.R;
import com.obbero.e_commerce.bean.ProductBean;
import com.obbero.e_commerce.bean.SpecsBean;
import com.obbero.e_commerce.utils.ImageUtils;

/**
 * @Description: 选择商品规格对话框
 */
public class SelectProductSpecsDialog extends Dialog implements View.OnClickListener {

    private Button buyOrAddCartBtn;
    private ImageView closeIv;
    private TextView priceTv;
    private TextView attributeTvLeft;
    private TextView specsTv;
    private FlowLayout specsLayout;
    private CartNumberView buyCountCn;
    private ImageView productImageIv;

    private View other_view;
    /**
     * Quantity to buy. It starts at 1, CartNumberClick never lets it go below 1, and there is no
     * upper limit.
     */
    private int count = 1;
    /**
     * Scratch field overwritten for each chip; getSpecsItemView gives every chip its own fresh
     * params object.
     */
    private ViewGroup.LayoutParams params;
    private Context context;
    /**
     * Chooses the button label: 1 shows add_cart and 2 shows now_buy. It is passed back unchanged
     * in buyOrAddCart.
     */
    private int type;
    /**
     * Unit price of the selected spec, or of the product when there is no default spec. It is not
     * multiplied by count.
     */
    private double price;
    private SelectProductSpecsDialogItemClickListener selectProductSpecsDialogItemClickListener;
    private ProductBean productBean;

    public SelectProductSpecsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_specs);
        // Stretches the window to match its parent in both directions, so the dialog fills the
        // screen.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        other_view = findViewById(R.id.other_view);
        buyOrAddCartBtn = (Button) findViewById(R.id.buy_or_add_cart_btn);
        closeIv = (ImageView) findViewById(R.id.close_iv);
        priceTv = (TextView) findViewById(R.id.price_tv);
        attributeTvLeft = (TextView) findViewById(R.id.attribute_tv_left);
        specsTv = (TextView) findViewById(R.id.specs_tv);
        specsLayout = (FlowLayout) findViewById(R.id.specs_layout);
        buyCountCn = (CartNumberView) findViewById(R.id.buy_count_cn);
        productImageIv = (ImageView) findViewById(R.id.product_image_iv);
        // CENTER_CROP fills the image view and crops whatever overflows, so the image's aspect
        // ratio is kept.
        productImageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        buyOrAddCartBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        other_view.setOnClickListener(this);
        // Quantity changes go through CartNumberClick, which holds the real count and writes it
        // back to the view.
        buyCountCn.setCartNumberClickListener(new CartNumberClick());
    }

    public int getCount() {
        return count;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog stays open here; the listener decides whether to dismiss it, and reads
            // the quantity through getCount.
            case R.id.buy_or_add_cart_btn:
                if (selectProductSpecsDialogItemClickListener != null) {
                    selectProductSpecsDialogItemClickListener.buyOrAddCart(type,price);
                }
                break;
            // Both close paths need a listener. Without one, neither the close icon nor other_view
            // dismisses the dialog.
            case R.id.close_iv:
                if (selectProductSpecsDialogItemClickListener!=null)
                {
                    selectProductSpecsDialogItemClickListener.selectProductSpecsDialogcancel();
                    dismiss();
                }
                break;
            case R.id.other_view:
                if (selectProductSpecsDialogItemClickListener!=null)
                {
                    selectProductSpecsDialogItemClickListener.selectProductSpecsDialogcancel();
                    dismiss();
                }
                break;

        }
    }

    /**
     * The label is updated only when the views exist, that is after onCreate. The stored type is
     * always kept for buyOrAddCart, and values other than 1 or 2 leave the label as it was.
     */
    public void setType(int type) {
        this.type = type;
        if (buyOrAddCartBtn!=null)
        {
            switch (type)
            {
                case 1:
                    buyOrAddCartBtn.setText(R.string.add_cart);
            	    break;
                case 2:
                    buyOrAddCartBtn.setText(R.string.now_buy);
                    break;
            }
        }
    }

    /**
     * Must be called after onCreate, because priceTv and productImageIv are used without a null
     * check, and productBean must not be null. When a default spec is given, its price wins; for
     * example, a spec price of 59.0 shows as ¥59.0, since a double is printed with its decimal
     * part.
     */
    public void setProductBean(ProductBean productBean,SpecsBean defaultSpec) {
        this.productBean = productBean;
        if (defaultSpec!=null)
        {
            price = defaultSpec.getPrice();
            priceTv.setText("¥"+price);
        }else {
            price = productBean.getPrice();
            priceTv.setText("¥"+price);
        }

        // With no default spec, specsTv keeps whatever it showed before.
        if (defaultSpec!=null)
        {
            specsTv.setText(defaultSpec.getSpecsName());
        }
        ImageUtils.setImageSmall(productBean.getImage(),productImageIv);

        if (specsLayout!=null)
        {
            // Old chips are removed first, so the repeated calls made by SpecsClickListener do not
            // pile up duplicates.
            specsLayout.removeAllViews();
        }
        if (specsLayout!=null&&productBean!=null&&productBean.getSpecsList()!=null)
        {
            for (int i = 0;i<productBean.getSpecsList().size();i++)
            {
                specsLayout.addView(getSpecsItemView(specsLayout,i,productBean.getSpecsList().get(i)));
            }
        }
    }

    /**
     * Scans every spec without stopping early. If several have isDefault 1, the last one wins; if
     * none does, or there is no list, it returns null.
     */
    public SpecsBean getSelectSpecsBean()
    {
        SpecsBean specsBean = null;
        if (productBean!=null&&productBean.getSpecsList()!=null)
        {
            for (int i = 0;i<productBean.getSpecsList().size();i++)
            {
                if (productBean.getSpecsList().get(i).getIsDefault() == 1) {
                    specsBean = productBean.getSpecsList().get(i);
                }
            }
        }
        return specsBean;
    }

    public void setSelectProductSpecsDialogItemClickListener(SelectProductSpecsDialogItemClickListener selectProductSpecsDialogItemClickListener) {
        this.selectProductSpecsDialogItemClickListener = selectProductSpecsDialogItemClickListener;
    }

    /**
     * Builds one chip for the spec at position. The chip is styled selected when its isDefault is
     * 1 and unselected otherwise, and its click listener remembers that position.
     */
    private View getSpecsItemView(FlowLayout flowLayout,int position,SpecsBean specsBean) {
        View itemview = getLayoutInflater().inflate(R.layout.item_specs,null);

        TextView specsNameTv = (TextView) itemview.findViewById(R.id.specs_name_tv);
        specsNameTv.setText(specsBean.getSpecsName());

        // Taking params from the flow layout gives the chip the layout params type that FlowLayout
        // creates, set to wrap its content.
        params = flowLayout.generateDefaultLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemview.setLayoutParams(params);

        if (specsBean.getIsDefault() == 1) {
            specsNameTv.setBackgroundResource(R.drawable.specs_back_selected);
            specsNameTv.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            specsNameTv.setBackgroundResource(R.drawable.specs_back_unselect);
            specsNameTv.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        // The listener goes on the text view, not the inflated root, so only taps on the name
        // itself register.
        specsNameTv.setOnClickListener(new SpecsClickListener(position));

        return itemview;
    }

    /**
     * Remembers the index of one spec chip. A tap makes that spec the only selected one and then
     * redraws the dialog.
     */
    class SpecsClickListener implements View.OnClickListener {
        int position;

        public SpecsClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (productBean.getSpecsList() != null) {
                specsTv.setText(productBean.getSpecsList().get(position).getSpecsName());
                price = productBean.getSpecsList().get(position).getPrice();
                priceTv.setText("¥" + price);
                // Exactly one spec ends up flagged. For example, tapping index 2 of three specs
                // leaves the flags as 0, 0, 1, which getSelectSpecsBean then returns.
                for (int i = 0; i < productBean.getSpecsList().size(); i++) {
                    if (i == position) {
                        productBean.getSpecsList().get(i).setIsDefault(1);
                    } else {
                        productBean.getSpecsList().get(i).setIsDefault(0);
                    }
                }
                // This rebuilds every chip, including the tapped one, so the selected and
                // unselected colours are redrawn from the new flags. It also sets the price and
                // spec name again.
                setProductBean(productBean,productBean.getSpecsList().get(position));
            }
        }
    }


    public interface  SelectProductSpecsDialogItemClickListener
    {
        void buyOrAddCart(int type,double price);
        void selectProductSpecsDialogcancel();
    }

    /**
     * Keeps count between 1 and upward. From 1, a reduce tap changes nothing; an add tap goes to 2
     * and updates the label.
     */
    class CartNumberClick implements CartNumberView.CartNumberClickListener {
        @Override
        public void reduceClick() {
            if (count>1)
            {
                count--;
                buyCountCn.setNumber(count);
            }

        }

        @Override
        public void addClick() {
            count++;
            buyCountCn.setNumber(count);
        }
    }


}
