/*
 * Renders one cart line item (image, name, options, price, quantity, low-stock notice, selection
 * mark) and lets the user select it, change its quantity within stock, open its detail page or
 * delete it. init runs once after XML inflation to find the child views, apply theme sizes, colors
 * and icons, and create the three cart models. bindData must then be called with a goods entry and
 * its group before any click handler runs, because the handlers read mGoods and mCart. Quantity
 * and delete requests go through the models with this view as listener. OnHttpResponse then
 * updates the shared CartDataCenter store and posts EventBus messages, with mCount carrying the
 * requested amount from the click to the response.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.Iterator;
import java.util.List;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;
import module.brarilia.model.CartDataCenter;
import module.brarilia.utils.ClickUtil;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.CartInfoModel;
import brarilia.model.CartModifyModel;
import brarilia.model.CartRemoveModel;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.EcCartDeleteApi;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.EcCartUpdateApi;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Acts both as the click listener for its own buttons and as the HTTP callback for the modify,
 * remove and info models it creates, so every response from those models comes back to
 * OnHttpResponse.
 */
public class ShopCartGoodsView extends LinearLayout implements HttpApiResponse, View.OnClickListener {

    private Context mContext;
    private CartModifyModel mCartModifyModel;
    private CART_GOODS mGoods;
    private CART_GOODS_GROUP mCart;
    private SimpleDraweeView mImage;
    private ImageView mDelete, mSubtract, mAdd, mChoice;
    private ImageView mPromosLabel;
    private CartRemoveModel mCartRemoveModel;
    private TextView mResidue, mName, mProperty, mPrice, mNum;
    private CartInfoModel mCartInfoModel;
    /**
     * Quantity most recently requested or typed; set before a modify call and read again when the
     * update response arrives, so it must not change between the two.
     */
    private int mCount;
    /**
     * Stock available for this item, copied from attr_stock in bindData; it is the upper bound for
     * the add buttons and for the typed count in the edit dialog.
     */
    private int mTotalCount;
    public SharedPreferences mShared;
    private LinearLayout mGoodsView;

    /**
     * The constructors only keep the context; child views and models stay null until
     * onFinishInflate runs init, so this view is usable only when inflated from a layout.
     */
    public ShopCartGoodsView(Context context) {
        super(context);
        mContext = context;
    }

    public ShopCartGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShopCartGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skips the lookups in the layout editor preview, where shared preferences, the theme
        // singleton and the network models are not expected to be available.
        if (isInEditMode()) return;
        init();
    }

    private void init() {
        // Loads the user preferences that bindData reads for the "isHD" flag choosing large or
        // thumbnail images.
        mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        mCartRemoveModel = new CartRemoveModel(mContext);
        mCartModifyModel = new CartModifyModel(mContext);
        mCartInfoModel = new CartInfoModel(mContext);
        mChoice = (ImageView) this.findViewById(R.id.shop_cart_goods_item_choice);
        mGoodsView = (LinearLayout) this.findViewById(R.id.shop_cart_goods_view);
        mImage = (SimpleDraweeView) this.findViewById(R.id.shop_cart_goods_item_image);
        mResidue = (TextView) this.findViewById(R.id.shop_cart_goods_item_residue);
        mName = (TextView) this.findViewById(R.id.shop_cart_goods_item_name);
        mDelete = (ImageView) this.findViewById(R.id.shop_cart_goods_item_delete);
        mProperty = (TextView) this.findViewById(R.id.shop_cart_goods_item_property);
        mPrice = (TextView) this.findViewById(R.id.shop_cart_goods_item_price);
        mSubtract = (ImageView) this.findViewById(R.id.shop_cart_goods_item_subtract);
        mNum = (TextView) this.findViewById(R.id.shop_cart_goods_item_num);
        mAdd = (ImageView) this.findViewById(R.id.shop_cart_goods_item_add);
        mPromosLabel = (ImageView) this.findViewById(R.id.shop_cart_goods_item_label);

        mName.setTextSize(ThemeCenter.getInstance().getH4Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mProperty.setTextSize(ThemeCenter.getInstance().getH5Size());
        mProperty.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
        mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mNum.setTextSize(ThemeCenter.getInstance().getH2Size());
        mNum.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mSubtract.setImageBitmap(ThemeCenter.getInstance().getSubtractionIcon());
        mAdd.setImageBitmap(ThemeCenter.getInstance().getPlusIcon());
        mResidue.setTextSize(ThemeCenter.getInstance().getH5Size());
        mResidue.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mPromosLabel.setImageBitmap(ThemeCenter.getInstance().getActivityLabel());

        // The selection checkbox is hidden when B2B2C mode is on; its listener is still attached
        // below, but a GONE view receives no taps.
        if (AppDataCenter.getInstance().isB2B2CEnable()) {
            mChoice.setVisibility(GONE);
        } else {
            mChoice.setVisibility(VISIBLE);
        }

        mChoice.setOnClickListener(this);
        mNum.setOnClickListener(this);
        mSubtract.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        // Tapping the item body logs an analytics event and opens the product detail; this
        // dereferences mGoods.product, so it depends on bindData having run with a non-null
        // product.
        mGoodsView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                LeancloudUtil.onEvent(mContext, "/cart", "click/product");
                BrariLia.getInstance().toGoodsDetail(mContext, mGoods.product.id);

            }
        });
    }

    /**
     * Fills every child view from one cart entry and remembers the entry and its group for the
     * click handlers and responses; called again whenever the row is reused for another entry.
     */
    public void bindData(CART_GOODS goods, CART_GOODS_GROUP cart) {

        this.mGoods = goods;
        this.mCart = cart;

        // The "isHD" preference defaults to true, so the large photo is used unless the user has
        // turned it off; the thumb branch below is otherwise identical.
        if (mShared.getBoolean("isHD", true)) {
            // A photo URL is loaded only when the product exists, has at least one photo, the
            // first is non-null and its URL is non-empty; otherwise the theme's default picture is
            // shown centered without scaling.
            if (mGoods.product != null
                    && mGoods.product.photos.size() > 0
                    && mGoods.product.photos.get(0) != null
                    && mGoods.product.photos.get(0).large.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(mImage,
                        mGoods.product.photos.get(0).large);
            } else {
                mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } else {
            if (mGoods.product != null
                    && mGoods.product.photos.size() > 0
                    && mGoods.product.photos.get(0) != null
                    && mGoods.product.photos.get(0).thumb.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(mImage,
                        mGoods.product.photos.get(0).thumb);
            } else {
                mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        // Newlines in the option text are replaced with spaces and written back into the goods
        // object, so later readers of mGoods.property also see the single-line form. Empty options
        // use INVISIBLE rather than GONE, keeping the row height.
        if (mGoods.property.length() > 0) {
            mProperty.setVisibility(View.VISIBLE);
            mGoods.property = mGoods.property.replaceAll("\n", " ");
            mProperty.setText(mGoods.property);
        } else {
            mProperty.setVisibility(View.INVISIBLE);
        }
        // Prices are shown as the currency symbol resource followed by Utils.formatBalance; an
        // empty or null price clears the text.
        if (!TextUtils.isEmpty(mGoods.price)) {
            mPrice.setText(mContext.getResources().getString(R.string.RMB_one)
                    + Utils.formatBalance(mGoods.price));
        } else {
            mPrice.setText("");
        }
        mNum.setText("" + mGoods.amount);

        // At an amount of 1 or less the minus icon switches to its unselected look, matching the
        // subtract handler, which refuses to go below 1.
        if (mGoods.amount <= 1) {
            mSubtract.setImageBitmap(ThemeCenter.getInstance().getSubtractionUnselIcon());
        } else {
            mSubtract.setImageBitmap(ThemeCenter.getInstance().getSubtractionIcon());
        }

        // Low-stock notice: stock 0 shows the out-of-stock text in the light color, stock 3 shows
        // the only_left text, then 3, then the unit text in the primary color, and stock 11 hides
        // the notice.
        mTotalCount = mGoods.attr_stock;
        if (mTotalCount <= 10) {
            mResidue.setVisibility(View.VISIBLE);
            if (mTotalCount == 0) {
                mResidue.setText(getResources().getString(R.string.no_product_one));
                mResidue.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            } else {
                mResidue.setText(getResources().getString(R.string.only_left) + mTotalCount
                        + getResources().getString(R.string.a_unit));
                mResidue.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            }
        } else {
            mResidue.setVisibility(View.GONE);
        }
        // When the product has promotions the label image is shown and the name is padded with
        // five leading spaces; without promotions the label is removed and the padding is not
        // added.
        if (mGoods.product != null && mGoods.product.promos.size() > 0) {
            mPromosLabel.setVisibility(View.VISIBLE);
            mName.setText("     " + mGoods.product.name);
        } else {
            mPromosLabel.setVisibility(View.GONE);
            mName.setText(mGoods.product != null ? mGoods.product.name : "");
        }

        // The shared select map holds a Boolean per goods id; a missing id is drawn the same as
        // false, as unselected.
        if (CartDataCenter.getInstance().getSelectMap().containsKey(mGoods.id)) {
            if (CartDataCenter.getInstance().getSelectMap().get(mGoods.id)) {
                mChoice.setImageBitmap(ThemeCenter.getInstance().getMultiSelectIcon());
            } else {
                mChoice.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
            }
        } else {
            mChoice.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
        }

    }

    /**
     * Handles taps on the checkbox, quantity text, minus, plus and delete buttons; all of them
     * assume bindData has set mGoods.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_cart_goods_item_choice:
                // Toggles selection through CartDataCenter so totals elsewhere stay in step, then
                // redraws the icon locally; an id not yet in the map is treated as unselected and
                // becomes selected.
                if (CartDataCenter.getInstance().getSelectMap().containsKey(mGoods.id)) {
                    if (CartDataCenter.getInstance().getSelectMap().get(mGoods.id)) {
                        CartDataCenter.getInstance().unChoiceGoods(mGoods, mCart);
                        mChoice.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
                    } else {
                        CartDataCenter.getInstance().choiceGoods(mGoods, mCart);
                        mChoice.setImageBitmap(ThemeCenter.getInstance().getMultiSelectIcon());
                    }
                } else {
                    CartDataCenter.getInstance().choiceGoods(mGoods, mCart);
                    mChoice.setImageBitmap(ThemeCenter.getInstance().getMultiSelectIcon());
                }
                break;
            // Tapping the quantity only records an analytics event here.
            case R.id.shop_cart_goods_item_num:
                LeancloudUtil.onEvent(mContext, "/cart", "click/amount");
                break;
            case R.id.shop_cart_goods_item_subtract:
                // ClickUtil.isFastClick filters rapid repeated taps so one quick double tap does
                // not send two modify requests.
                if (!ClickUtil.isFastClick()) {
                    // The current amount is read back from the displayed text, which bindData and
                    // the info response keep in step with the server. Example: "1" becomes 0, so a
                    // toast is shown and nothing is sent.
                    mCount = Integer.valueOf(mNum.getText().toString());
                    mCount -= 1;
                    if (mCount > 0) {
                        mCartModifyModel.modify(this, mGoods.id, mCount,
                                MyProgressDialog.getProgressDialog(mContext));
                    } else {
                        ToastUtil.toastShow(mContext, getResources().getString(R.string.the_goods_cant_minus));
                    }
                }
                break;
            case R.id.shop_cart_goods_item_add:
                if (!ClickUtil.isFastClick()) {
                    mCount = Integer.valueOf(mNum.getText().toString());
                    // Adding is allowed only while the amount is below stock. Example: text "3"
                    // with stock 3 shows the stock error toast, while stock 5 sends a modify
                    // request for 4.
                    if (mCount < mTotalCount) {
                        mCount += 1;
                        mCartModifyModel.modify(this, mGoods.id, mCount,
                                MyProgressDialog.getProgressDialog(mContext));
                    } else {
                        ToastUtil.toastShow(mContext, getResources().getString(R.string.stock_error));
                    }
                }
                break;
            case R.id.shop_cart_goods_item_delete:
                LeancloudUtil.onEvent(mContext, "/cart", "click/delete");
                // Deletion happens only after the confirmation dialog's positive button; the
                // negative button just closes it, and the remove call shows a progress dialog with
                // the pending-deletion text.
                if (mContext != null) {
                    final MyDialog dialog = new MyDialog(mContext, getResources().getString(R.string.delete_product));
                    dialog.positive.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            mCartRemoveModel.remove(ShopCartGoodsView.this, mGoods.id,
                                    MyProgressDialog.getProgressDialog(mContext,
                                            mContext.getResources().getString(R.string.pending_deletion)));
                        }
                    });
                    dialog.negative.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                break;
        }
    }

    /**
     * Dispatches on the exact response class, so a subclass of these API types would match no
     * branch.
     */
    @Override
    public void OnHttpResponse(HttpApi data) {
        if (data.getClass() == EcCartUpdateApi.class) {
            // On a successful quantity update the local cart store is changed to mCount, the cart
            // info is re-requested with this view as listener, and two EventBus messages are
            // posted: what 10065 carrying the goods and new count, then what 10044 with no
            // payload.
            CartDataCenter.getInstance().modifyGoods(mGoods, mCount);
            mCartInfoModel.info(this);
            Message msg = new Message();
            msg.what = 10065;
            msg.obj = mGoods;
            msg.arg1 = mCount;
            EventBus.getDefault().post(msg);
            Message msg1 = new Message();
            msg1.what = 10044;
            EventBus.getDefault().post(msg1);
        } else if (data.getClass() == EcCartDeleteApi.class) {
            // After a delete, a message with what 10066 carrying the goods is posted, the goods is
            // unselected in the shared store, and what 10044 is posted as for updates.
            Message msg = new Message();
            msg.what = 10066;
            msg.obj = mGoods;
            EventBus.getDefault().post(msg);
            CartDataCenter.getInstance().unChoiceGoods(mGoods, mCart);
            Message msg1 = new Message();
            msg1.what = 10044;
            EventBus.getDefault().post(msg1);
        } else if (data.getClass() == EcCartGetApi.class) {

            // Walks every group and goods entry in the cart list held by mCartInfoModel and copies
            // the server amount into the quantity text for the entry whose id matches this row; no
            // match leaves the text unchanged.
            List<CART_GOODS_GROUP> carts = mCartInfoModel.cart;
            Iterator<CART_GOODS_GROUP> cartIterator = carts.iterator();
            while (cartIterator.hasNext()) {
                CART_GOODS_GROUP items = cartIterator.next();
                List<CART_GOODS> cartGoods = items.goods;
                Iterator<CART_GOODS> goodsIterator = cartGoods.iterator();
                while (goodsIterator.hasNext()) {
                    CART_GOODS goods = goodsIterator.next();
                    if (goods.id.equals(mGoods.id)) {
                        mNum.setText("" + goods.amount);
                    }
                }
            }
        }
    }


    /**
     * Removes focus from the given view and asks the input method service to hide the soft
     * keyboard for that view's window.
     */
    public void closeKeyBoard(View view) {
        view.clearFocus();
        ((InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds a modal quantity editor with its own minus, plus and text field, seeded from the
     * displayed quantity; touches outside do not close it, and only the done button sends a modify
     * request.
     */
    private void showEditDialog() {

        View editDialogView = LayoutInflater.from(mContext).inflate(R.layout.shop_cart_edit_count_dialog, null);
        final Dialog mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.setContentView(editDialogView);
        mDialog.setCanceledOnTouchOutside(false);

        final ImageView subtract = (ImageView) editDialogView.findViewById(R.id.shop_cart_edit_dialog_subtract);
        final ImageView add = (ImageView) editDialogView.findViewById(R.id.shop_cart_edit_dialog_add);
        final EditText edit = (EditText) editDialogView.findViewById(R.id.shop_cart_edit_dialog_num);
        TextView cannel = (TextView) editDialogView.findViewById(R.id.shop_cart_edit_dialog_cannel);
        TextView done = (TextView) editDialogView.findViewById(R.id.shop_cart_edit_dialog_done);

        edit.setText(mNum.getText().toString());
        add.setImageBitmap(ThemeCenter.getInstance().getPlusIcon());

        // The dialog's minus button starts disabled at a quantity of 1 or less, the same rule the
        // row's minus icon follows.
        if (Integer.valueOf(mNum.getText().toString()) <= 1) {
            subtract.setEnabled(false);
            subtract.setImageBitmap(ThemeCenter.getInstance().getSubtractionUnselIcon());
        } else {
            subtract.setEnabled(true);
            subtract.setImageBitmap(ThemeCenter.getInstance().getSubtractionIcon());
        }

        edit.addTextChangedListener(new TextWatcher() {
            // Clamps the typed count to the available stock and keeps the cursor in place.
            public void limitInput(CharSequence s) {
                if (!s.toString().equals("")) {
                    int position = edit.getSelectionStart();
                    // The watcher is detached before setText and reattached afterwards, because
                    // setText would otherwise call onTextChanged again and re-enter limitInput.
                    edit.removeTextChangedListener(this);
                    int wantCount = Integer.valueOf(s.toString());
                    if (mGoods.property != null) {
                        if (wantCount > mTotalCount) {
                            wantCount = mTotalCount;
                        }
                    } else {
                        wantCount = 0;
                    }
                    mCount = wantCount;
                    if (mCount <= 1) {
                        subtract.setEnabled(false);
                        subtract.setImageBitmap(ThemeCenter.getInstance().getSubtractionUnselIcon());
                    } else {
                        subtract.setEnabled(true);
                        subtract.setImageBitmap(ThemeCenter.getInstance().getSubtractionIcon());
                    }
                    edit.setText("" + wantCount);
                    if (position > edit.getText().toString().length()) {
                        edit.setSelection(edit.getText().toString()
                                .length());
                    } else {
                        edit.setSelection(position);
                    }
                    edit.addTextChangedListener(this);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                limitInput(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        subtract.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field is treated as 1 before stepping; at 1 the toast is shown instead
                // of going lower, and the new text passes through limitInput, which also updates
                // mCount.
                if (edit.getText().toString().equals("")) {
                    edit.setText("1");
                }
                mCount = Integer.valueOf(edit.getText().toString());
                if (mCount > 1) {
                    mCount -= 1;
                    edit.setText("" + mCount);
                    if (mCount <= 1) {
                        subtract.setEnabled(false);
                        subtract.setImageBitmap(ThemeCenter.getInstance().getSubtractionUnselIcon());
                    } else {
                        subtract.setEnabled(true);
                        subtract.setImageBitmap(ThemeCenter.getInstance().getSubtractionIcon());
                    }
                } else {
                    ToastUtil.toastShow(mContext, getResources().getString(R.string.the_goods_cant_minus));
                }

            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field is treated as 1 before stepping up, and adding stops at
                // mTotalCount with the stock error toast.
                if (edit.getText().toString().equals("")) {
                    edit.setText("1");
                }
                mCount = Integer.valueOf(edit.getText().toString());
                if (mCount < mTotalCount) {
                    mCount += 1;
                    edit.setText("" + mCount);
                    subtract.setEnabled(true);
                    subtract.setImageBitmap(ThemeCenter.getInstance().getSubtractionIcon());
                } else {
                    ToastUtil.toastShow(mContext, getResources().getString(R.string.stock_error));
                }

            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Done rejects an empty field and a value of 0 with toasts and leaves the dialog
                // open; otherwise it hides the keyboard, closes the dialog and sends the typed
                // amount as the new quantity.
                if (edit.getText().toString().length() == 0) {
                    ToastUtil.toastShow(mContext, getResources().getString(R.string.please_input_right_product_num));
                    return;
                }
                if (Integer.valueOf(edit.getText().toString()) == 0) {
                    ToastUtil.toastShow(mContext, getResources().getString(R.string.the_goods_cant_minus));
                    return;
                }

                closeKeyBoard(edit);
                mDialog.dismiss();
                mCartModifyModel.modify(ShopCartGoodsView.this, mGoods.id, Integer.valueOf(edit.getText()
                        .toString()), MyProgressDialog.getProgressDialog(mContext));
            }
        });

        // Cancel discards the typed value; mCount may still hold what was typed, but no request is
        // sent.
        cannel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeKeyBoard(edit);
                mDialog.dismiss();
            }
        });

        mDialog.show();

    }
}
