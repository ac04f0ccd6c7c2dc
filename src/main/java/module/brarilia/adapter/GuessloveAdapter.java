/*
 * Splits a PRODUCT list into pages of three for a horizontal ElephantViewPager, each page a
 * GridView backed by its own GuessLoveGridViewAdapter over that page's slice. Pages are built
 * fresh in instantiateItem and removed in destroyItem. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.hnbyshop.and.R;

import java.util.ArrayList;
import java.util.List;

import brarilia.protocol.PRODUCT;

import uikit.component.viewPager.ElephantViewPager;

public class GuessloveAdapter extends PagerAdapter {
    /*
    为左右viewpager准备的adapter
     */
    private Context mContext;
    public ArrayList<PRODUCT> list = new ArrayList<PRODUCT>();
    private List<PRODUCT> itemList;
    public ArrayList<View> views = new ArrayList<View>();
    
    
    public GuessloveAdapter(Context context,  ArrayList<PRODUCT> list) {
        this.mContext = context;
        this.list = list;

    }
    @Override
    public int getCount() {
        // The ceiling of size / 3: 7 items give 2 + 1 = 3 pages, 6 give 2, and an empty list gives
        // 0.
        return list.size()%3 >0 ? list.size() / 3 + 1 : list.size() / 3;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ElephantViewPager) container).removeView((View) object);
       }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key that instantiateItem returns, so a page matches only its
        // own view.
        return view.equals(object);
    }
    public Object instantiateItem(ViewGroup container, int position) {

        ViewHolder mHolder = new ViewHolder();
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.guesslove_grid_view, null);
        mHolder.gridView = (GridView)convertView.findViewById(R.id.guesslove_grid_view);
        // Page p covers indices 3p to 3p + 2, cut off at the list end; with 7 items, page 2 holds
        // index 6 alone.
        int startNum =position * 3;
        int endNum =startNum + 3;
        if(endNum > list.size()) endNum = list.size();
        // A new list for each page, filled with this page's items, so the grid shows the items
        // present when the page was built.
        itemList = new ArrayList<PRODUCT>();
        for(int i= startNum;i < endNum;i++){
            itemList.add(list.get(i));
        }
        GuessLoveGridViewAdapter mAdapter = new GuessLoveGridViewAdapter(mContext,itemList);
        mHolder.gridView.setAdapter(mAdapter);
        ((ElephantViewPager)container).addView(convertView,0);
         return convertView;
    }
    private class ViewHolder{
        private ImageView mImage;
        private GridView gridView;


    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
