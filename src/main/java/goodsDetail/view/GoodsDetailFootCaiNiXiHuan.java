/*
 * A LinearLayout section that, once inflated, requests a random page of ten recommended products
 * and shows them in a three-column RecyclerView through GoodsDatilFootCaiNiXiHuanAdapter.
 * onFinishInflate binds the child views and starts the request. The network callback hands parsing
 * and adapter setup to the UI thread, and each load replaces mProducts and the adapter. A separate
 * setFenlei call supplies the category list that the "more" link sends to GoodsListActivity. The
 * context must be an Activity because every callback casts it to call runOnUiThread.
 */
package goodsDetail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import goodsDetail.adapter.GoodsDatilFootCaiNiXiHuanAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentSkipListMap;

import module.tradecore.activity.GoodsListActivity;

import newmain.Bean.MainCaiNiLikeBean;
import newmain.network.NetDate;
import newmain.network.NetUtils;

import okhttp3.Call;
import okhttp3.Response;

import brarilia.protocol.CATEGORY;

import util.LoggerUtil;

/**
 * 新书尚品
 */

public class GoodsDetailFootCaiNiXiHuan extends LinearLayout implements View.OnClickListener,HttpApiResponse {

    private Context mContext;
    private TextView mTitle;
    private RelativeLayout mTopView;
    private ImageView guanggaomapmip;
    private GoodsDatilFootCaiNiXiHuanAdapter guessYouLikeAdapter;
    private RecyclerView xinshushangjia_recycler;// 新书尚品(猜你喜欢)布局
    private TextView xinshushangjia_gengduo;// 更多
    /**
     * Replaced as a whole by each successful load rather than refilled.
     */
    List<MainCaiNiLikeBean.DataBeanX.DataBean> mProducts = new ArrayList<>();
    /**
     * Sent whole to GoodsListActivity alongside the chosen entry.
     */
    private ArrayList<CATEGORY> mainList = new ArrayList<>();// 总分类列表
    public GoodsDetailFootCaiNiXiHuan(Context context) {
        this(context, null);
    }

    public GoodsDetailFootCaiNiXiHuan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailFootCaiNiXiHuan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits. AT_MOST with that size lets this section take its full content height
        // inside a scrolling parent instead of being clipped.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can be found only after inflation finishes, so the lookups and the request
        // start here rather than in the constructor.
        initView();
    }

    private void initView() {

        mTopView = (RelativeLayout) findViewById(R.id.product_recommend_home_top);
        mTitle = (TextView) findViewById(R.id.product_recommend_home_title);
        xinshushangjia_gengduo = (TextView) findViewById(R.id.xinshushangjia_gengduo);
        xinshushangjia_recycler = (RecyclerView) findViewById(R.id.xinshushangjia_recycler);
        guanggaomapmip = (ImageView) findViewById(R.id.guanggaomapmip);

        guanggaomapmip.setVisibility(View.GONE);

        mTopView.setOnClickListener(this);


        // The request starts as soon as the layout inflates and does not wait for setFenlei.
        loadGuessYouLike();

    }

    /**
     * The "more" link works only after this call; the list must hold at least one category because
     * openCategoryGoods(0) reads index 0.
     */
    public void setFenlei(ArrayList<CATEGORY> list){
        mainList = list;
        xinshushangjia_gengduo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategoryGoods(0);

            }
        });
    }


    public void openCategoryGoods(int position) {
        // 获得指定的主分类列表数据
        CATEGORY mCategory = mainList.get(position);

        // Sent to GoodsListActivity: yiji holds the position as a string, erji and isquanbu are
        // both "0", and xinshugengduo is "1".
        Intent intent = new Intent();
        intent.setClass(mContext, GoodsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product_category", mCategory);
        // 全部总分类数据
        bundle.putSerializable("All_category", mainList);
        // 下标传到下一个界面去
        intent.putExtra("yiji", position + "");
        intent.putExtra("erji", "0");
        LoggerUtil.e("传递的参数：" + mCategory.toString());
        intent.putExtra("isgoods", true);
        intent.putExtra("isquanbu", "" + "" + 0);
        intent.putExtra("xinshugengduo", "1");
        // putExtras merges the bundle, so both serialized entries travel with the string extras.
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    public void loadGuessYouLike() {
        // nextInt(20) yields 0 to 19, the %20 leaves that unchanged, and +1 gives a page from 1 to
        // 20, so each inflation may show a different set.
        int page = new Random().nextInt(20)%20+1;
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("page",""+ page);
        // Ten items are requested, but the adapter displays at most six.
        params.put("num","10");
        NetUtils.getInstance().getDataAsynFromNet(NetDate.likeMain, params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                LoggerUtil.e("success");
                // An OkHttp body can be read only once, so it is read here on the callback's
                // thread and only the resulting string is handed to the UI thread.
                final String result = response.body().string();
                // A reply that starts with an HTML doctype is treated as an error page. A toast is
                // shown, nothing is parsed, and any earlier list stays in place.
                if(result.trim().startsWith("<!DOCTYPE html>")){
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(),"网络错误",Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                ((Activity)mContext).runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        // A new adapter and a new three-column GridLayoutManager are created on
                        // every successful load.
                        MainCaiNiLikeBean bean = JSON.parseObject(result,MainCaiNiLikeBean.class);
                        mProducts = bean.getData().getData();
                        guessYouLikeAdapter = new GoodsDatilFootCaiNiXiHuanAdapter(mContext,mProducts);

                        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mContext, 3);

                        xinshushangjia_recycler.setLayoutManager(gridLayoutManager1);
                        xinshushangjia_recycler.setAdapter(guessYouLikeAdapter);

                    }
                });
            }

            @Override
            public void failed(Call call, IOException e) {
                // A transport failure only shows a toast; the recycler keeps whatever it showed
                // before.
                Log.i("tag","failed");
                ((Activity)mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getContext(),"请求失败！",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
    }
}
