/*
 * Shows a shop's profile: logo, banner, star rating, name, keeper, address, phone and a
 * description. onCreate reads the shop id from the intent, and initView binds and themes the views
 * before asking ShopInfoModel for the shop. When OnHttpResponse gets the shop-get response it
 * reads the shop from the model and fills each view, using theme icons when no logo or banner
 * image is given.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;

import brarilia.model.ShopInfoModel;
import brarilia.protocol.EcShopGetApi;
import brarilia.protocol.SHOP;

import uikit.component.BaseActivity;

public class ShopInfoActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private ImageView mBack;
    private TextView mTitle;
    private SimpleDraweeView mShopLogoBg;
    private SimpleDraweeView mShopLogo;
    private TextView mShopCredit_title;
    private ImageView mShopCreditOne;
    private ImageView mShopCreditTwo;
    private ImageView mShopCreditThree;
    private ImageView mShopCreditFour;
    private ImageView mShopCreditFive;

    private TextView mShopName;

    private TextView mShopUser_title;
    private TextView mShopUser;

    private TextView mShopIntro;

    private TextView mShopAddress_title;
    private TextView mShopAddress;

    private TextView mShopTel_title;
    private TextView mShopTel;

    private SHOP shop;
    private String shop_id;

    private ShopInfoModel mShopInfoModel;

    public static final String SHOP_ID = "shop_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);

        // Null when the caller passes no id; it is handed to the request as is.
        shop_id = getIntent().getStringExtra(ShopInfoActivity.SHOP_ID);

        initView();

    }

    private void initView() {

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mShopLogoBg = (SimpleDraweeView) findViewById(R.id.shop_info_logo_bg);
        mShopLogo = (SimpleDraweeView) findViewById(R.id.shop_info_logo);
        mShopCredit_title = (TextView) findViewById(R.id.shop_info_credit_title);
        mShopCreditOne = (ImageView) findViewById(R.id.shop_info_credit_one);
        mShopCreditTwo = (ImageView) findViewById(R.id.shop_info_credit_two);
        mShopCreditThree = (ImageView) findViewById(R.id.shop_info_credit_three);
        mShopCreditFour = (ImageView) findViewById(R.id.shop_info_credit_four);
        mShopCreditFive = (ImageView) findViewById(R.id.shop_info_credit_five);

        mShopName = (TextView) findViewById(R.id.shop_info_name);

        mShopUser_title = (TextView) findViewById(R.id.shop_info_user_title);
        mShopUser = (TextView) findViewById(R.id.shop_info_user_text);

        mShopIntro = (TextView) findViewById(R.id.shop_info_present_text);

        mShopAddress_title = (TextView) findViewById(R.id.shop_info_address_title);
        mShopAddress = (TextView) findViewById(R.id.shop_info_address_text);

        mShopTel_title = (TextView) findViewById(R.id.shop_info_tel_title);
        mShopTel = (TextView) findViewById(R.id.shop_info_tel_text);

        // Values use the main text color and headings the gray one, all at the theme's H4 size.
        mShopName.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShopName.setTextColor(ThemeCenter.getInstance().getTextColor());

        mShopUser_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShopUser_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mShopUser.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShopUser.setTextColor(ThemeCenter.getInstance().getTextColor());

        mShopCredit_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShopCredit_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mShopAddress_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShopAddress_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mShopAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShopAddress.setTextColor(ThemeCenter.getInstance().getTextColor());

        mShopTel_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShopTel_title.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mShopTel.setTextSize(ThemeCenter.getInstance().getH4Size());
        mShopTel.setTextColor(ThemeCenter.getInstance().getTextColor());


        mBack.setOnClickListener(this);
        mTitle.setText(getResources().getString(R.string.shop_information));

        // The request is sent last, after every view is bound, because OnHttpResponse writes into
        // those views.
        mShopInfoModel = new ShopInfoModel(this);
        mShopInfoModel.getShopInfo(this, shop_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {

        // Only the shop-get response is handled; other responses are ignored.
        if (api.getClass().equals(EcShopGetApi.class)) {

            // A null shop from the model leaves every view as the layout drew it.
            this.shop = mShopInfoModel.shop;

            if (this.shop != null) {
                // Falls back to the theme's store icon when the logo, its thumb URL or the URL
                // text is missing; CENTER_INSIDE keeps that icon from being stretched to the
                // view's size.
                if (this.shop.logo != null && this.shop.logo.thumb != null && this.shop.logo.thumb.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(mShopLogo, this.shop.logo.thumb);
                } else {
                    mShopLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
                    mShopLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }

                // Same fallback for the banner, using the larger store icon.
                if (this.shop.banner != null && this.shop.banner.thumb != null && this.shop.banner.thumb.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(mShopLogoBg, this.shop.banner.thumb);
                } else {
                    mShopLogoBg.setImageBitmap(ThemeCenter.getInstance().getStoreBigIcon());
                    mShopLogoBg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }

                // A credit n from 1 to 5 sets the star image on the first n stars, so credit 3
                // fills stars one to three; 0 changes none, and any other value, above 5 or below
                // 0, fills all five. Stars not set keep their layout image.
                switch (this.shop.credit) {
                    case 1:
                        mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        break;
                    case 2:
                        mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditTwo.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        break;
                    case 3:
                        mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditTwo.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditThree.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        break;
                    case 4:
                        mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditTwo.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditThree.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditFour.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        break;
                    case 5:
                        mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditTwo.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditThree.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditFour.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditFive.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        break;
                    case 0:
                        break;
                    default:
                        mShopCreditOne.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditTwo.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditThree.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditFour.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        mShopCreditFive.setImageBitmap(ThemeCenter.getInstance().getLevelStarIcon());
                        break;
                }

                mShopName.setText(this.shop.name);

                // Reads keeper.username, so the response must include a keeper.
                mShopUser.setText(this.shop.keeper.username);

                mShopAddress.setText(this.shop.address);

                mShopTel.setText(this.shop.tel);

                // The description is placed inside font markup and rendered by Html.fromHtml, so
                // tags inside the description are rendered as markup; a null description shows the
                // text "null".
                String content = "<font color='#252525'>" + this.shop.desc + "</font>";
                mShopIntro.setText(Html.fromHtml(content));
            }


        }


    }
}
