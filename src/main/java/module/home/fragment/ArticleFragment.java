/*
 * Shows a list of articles for the article id and title passed in the hosting activity's intent,
 * loading them through ArticleModel when the network check passes and otherwise showing a
 * no-network panel whose reload button retries. The model reports back through OnHttpResponse,
 * which creates the list adapter on the first result and reuses it afterwards. onResume and
 * onPause report page start and end to LeancloudUtil under the same path.
 */
package module.home.fragment;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter.ArticleAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ArticleModel;
import brarilia.protocol.EcArticleListApi;

import uikit.component.MyProgressDialog;

/**
 * 文章列表页面
 */
public class ArticleFragment extends Fragment implements HttpApiResponse, View.OnClickListener
{
    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private ListView mListView;
    private View mNonetLayout;
    private TextView mReload;
    private ArticleAdapter mArticleAdapter;
    private ArticleModel mArticleModel;
    /**
     * Stays "0" when the intent carries no "article_id" extra, and that value is then sent to the
     * model.
     */
    private String mArticleId = "0";
    /**
     * Read only in onCreateView, so hasBack must be called before the view is created to have any
     * effect.
     */
    private boolean mHasBack = true;

    public void hasBack(boolean value)
    {
        mHasBack = value;
    }

    /**
     * View.setBackground below needs API 16, which this annotation covers.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.article_list, null);
        // Even with a null listener this marks the root clickable, so touches on it are consumed
        // instead of reaching views underneath.
        mView.setOnClickListener(null);

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mListView = (ListView) mView.findViewById(R.id.article_list);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mReload = (TextView) mView.findViewById(R.id.not_network_reload);

        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);

        if (!mHasBack)
        {
            mBack.setVisibility(View.GONE);
        }

        int color = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // The radius is in pixels, not dp, so the rounding looks smaller on dense screens.
        gradientDrawable.setCornerRadius(8);
        mReload.setBackground(gradientDrawable);

        if (getActivity().getIntent().hasExtra("article_id")) {
            mArticleId = getActivity().getIntent().getStringExtra("article_id");
        }
        // The intent title wins; without it the fixed help string is shown.
        if (getActivity().getIntent().hasExtra("title")) {
            mTitle.setText(getActivity().getIntent().getStringExtra("title"));
        }
        else
        {
            mTitle.setText(R.string.useing_help);
        }

        mArticleModel =  new ArticleModel(getActivity());
        // The list stays empty until the first EcArticleListApi response installs an adapter.
        mListView.setAdapter(null);

        // Only one request is made here; if the network is off, nothing is fetched until the
        // reload button is tapped.
        if(NetUtil.checkNet(getActivity()))
        {
            mNonetLayout.setVisibility(View.GONE);
            mArticleModel.article(this, mArticleId,MyProgressDialog.getProgressDialog(getActivity()));
        }
        else
        {
            mListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }

        return mView;
    }

    @Override
    public void OnHttpResponse(HttpApi api)
    {
        // Responses from other API classes are ignored.
        if (api.getClass() == EcArticleListApi.class)
        {
            if (mArticleAdapter == null)
            {
                mArticleAdapter = new ArticleAdapter(getActivity(), mArticleModel.articles);
                mListView.setAdapter(mArticleAdapter);
            }
            else
            {
                // The adapter gets the model's current list reference, so the model's latest
                // articles are what is drawn after the notify.
                mArticleAdapter.list = mArticleModel.articles;
                mArticleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LeancloudUtil.onFragmentStart("/article/list");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/article/list");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.user_top_view_back:

                getActivity().finish();
                break;
            case R.id.not_network_reload:

                // The network is checked again on each tap; the list is revealed and reloaded only
                // when the check passes, otherwise the no-network panel stays.
                if(NetUtil.checkNet(getActivity()))
                {
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mArticleModel.article(this, mArticleId,MyProgressDialog.getProgressDialog(getActivity()));
                }
                else
                {
                    mListView.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
