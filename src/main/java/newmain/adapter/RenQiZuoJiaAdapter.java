/*
 * Supplies the pages of a pager, one per author entry in the list. instantiateItem inflates a
 * page, fills the name, intro and round avatar, and nests a three-column grid of that entry's
 * books. It also starts seturlToBitmap, which loads the same avatar URL on a worker thread and
 * shows a blurred copy as the page background through rsBlur. The inflated view itself is the page
 * key, which isViewFromObject and destroyItem rely on.
 */
package newmain.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.hnbyshop.and.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.concurrent.ExecutionException;

import newmain.Bean.RenQiZuoJiaBean;

import uikit.component.viewPager.LoopViewPager;
import uikit.component.viewPager.NoScrollViewPager;

/* 人气作家的适配器
 * */
public class RenQiZuoJiaAdapter extends PagerAdapter {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Pages map one-to-one onto this list, which is held by reference.
     */
    private List<RenQiZuoJiaBean.DataBeanX> list;
    private NoScrollViewPager mViewPager;
    public SharedPreferences shared;

    public RenQiZuoJiaAdapter(Context mContext, List<RenQiZuoJiaBean.DataBeanX> list, NoScrollViewPager mViewPager) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.list = list;
        this.mViewPager = mViewPager;
        shared = this.mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Removes the page view returned by instantiateItem; the container is cast to LoopViewPager,
     * so this adapter works only inside one.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((LoopViewPager) container).removeView((View) object);

    }

    /**
     * instantiateItem returns the page View as its key, so a page matches its key exactly when the
     * two are the same view.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final RenQiZuoJiaBean.DataBeanX bean = list.get(position);
        ViewHolder viewHolder = new ViewHolder();
        View v = mInflater.inflate(R.layout.item_view_renqizuojia, null);

        viewHolder.image = v.findViewById(R.id.item_renqizuojia_img);//背景
        viewHolder.roundedImageView = v.findViewById(R.id.item_renqizuojia_touxiang);//头像
        viewHolder.zuojianame = v.findViewById(R.id.item_renqizuojia_zuojianame);//作家名
        viewHolder.zuojiaJianjie = v.findViewById(R.id.item_renqizuojia_jianjie);//简介
        viewHolder.recyclerView = v.findViewById(R.id.item_renqizuojia_recycler);//书籍

        // Each page gets its own grid adapter over the entry's book list from getData.
        itenRenQiZuoAdapter adapter = new itenRenQiZuoAdapter(mContext, bean.getData());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3); //创建一个设置为3列的网格布局管理器
        viewHolder.recyclerView.setLayoutManager(gridLayoutManager);//数据显示格式
        viewHolder.recyclerView.setAdapter(adapter);

        viewHolder.zuojiaJianjie.setText(bean.getIntro());
        viewHolder.zuojianame.setText(bean.getName());
        Glide.with(mContext).load(bean.getImg()).into(viewHolder.roundedImageView);
        // The background starts empty and is set later, when the worker thread finishes loading
        // and blurring.
        seturlToBitmap(bean.getImg(), viewHolder.image);

        // The page must be added to the container before it is returned, as PagerAdapter expects
        // of instantiateItem.
        container.addView(v);
        return v;
    }


    class ViewHolder {
        private RoundedImageView roundedImageView;
        private ImageView image;
        private RecyclerView recyclerView;//图书列表
        TextView zuojianame;//作家名
        TextView zuojiaJianjie;//简介

    }


    /**
     * Blurs the bitmap in place with RenderScript's intrinsic Gaussian blur and returns that same
     * bitmap. The input is copied into one allocation, blurred into a second of the same type, and
     * written back over the original. ScriptIntrinsicBlur accepts radii above 0 up to 25, so the
     * 15 used below is in range. The RenderScript context is destroyed at the end.
     */
    public static Bitmap rsBlur(Context context, Bitmap bitmap, int radius) {

        RenderScript rs = RenderScript.create(context);

        Allocation overlayAlloc = Allocation.createFromBitmap(rs, bitmap);

        Allocation outAlloc = Allocation.createTyped(rs, overlayAlloc.getType());

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        blur.setInput(overlayAlloc);

        blur.setRadius(radius);

        blur.forEach(outAlloc);

        outAlloc.copyTo(bitmap);

        rs.destroy();

        return bitmap;

    }

    public void seturlToBitmap(final String lujinf, final ImageView imageView) {

        // Glide's FutureTarget.get blocks until the image is ready, so the load runs on its own
        // thread instead of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests a bitmap sized for a 300 by 300 target.
                FutureTarget<Bitmap> futureTarget =
                        Glide.with(mContext)
                                .load(lujinf)
                                .asBitmap()
                                .into(300, 300);
                try {
                    // On success the copy is blurred and set on the main thread through
                    // runOnUiThread, which needs mContext to be an Activity. On failure the stack
                    // trace is printed and the background stays empty.
                    final Bitmap bitmap = futureTarget.get();

                    final Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight());
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(rsBlur(mContext, bitmap1, 15));
                        }
                    });
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

}
