/*
 * Hosts a two-page shop screen whose pages are switched by a radio group instead of by swiping.
 * The checked radio button sets isLocalFragment, moves the pager and relabels the right title
 * button. On the local page that button forwards to the local page's fragment through
 * OrderButtonClickListener; on the online page it opens MyBoughtActivity. The order, shopkeeper
 * call and shopkeeper detail buttons open activities or fetch boss info in the background before
 * acting.
 */
package com.ixtalin.t1ool.extentions.hq;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.NoSlideViewPager;
import com.ixtalin.t1ool.extentions.hd.DetailActivity;
import com.ixtalin.t1ool.extentions.hq.adapter.ShoppingPagerAdapter;
import com.ixtalin.t1ool.extentions.hq.data.BossInfo;
import com.ixtalin.t1ool.extentions.hq.data.ShoppingWebApis;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.utils.UiTools;

public class ShoppingMainFragment extends Fragment implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
    private NoSlideViewPager viewPager;

    private ShoppingPagerAdapter pagerAdapter;

    private Button rightBtn;

    /**
     * Follows the checked radio button, not the pager position. It is set true in onCreateView so
     * that page 0 is treated as the starting page.
     */
    private boolean isLocalFragment;

    /**
     * Always returns false.
     */
    public static boolean isNeedLogin()
    {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.hq_shopping_main_fragment, container, false);

        rightBtn = (Button) rootView.findViewById(R.id.btn_title_right_text);
        rightBtn.setOnClickListener(this);

        rootView.findViewById(R.id.btn_my_order).setOnClickListener(this);

        rootView.findViewById(R.id.btn_call_shopkeeper).setOnClickListener(this);

        rootView.findViewById(R.id.btn_shopkeeper_info).setOnClickListener(this);

        RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.radiogroup);
        rg.setOnCheckedChangeListener(this);

        viewPager = (NoSlideViewPager) rootView.findViewById(R.id.viewpager);
        // Page changes come only from onCheckedChanged, which calls setCurrentItem.
        viewPager.setScanScroll(false);
        // The child fragment manager nests the page fragments inside this one, so they share its
        // lifecycle.
        pagerAdapter = new ShoppingPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        isLocalFragment = true;
        return rootView;
    }

    /**
     * Left empty because page state is driven by the radio group, not by pager events.
     */
    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // rb_local maps to page 0 and rb_online to page 1. setCurrentItem is called only when the
        // pager is not already on that page, and it animates the move.
        switch (checkedId)
        {
        case R.id.rb_local:
            isLocalFragment = true;
            rightBtn.setText("确认下单");
            if (viewPager.getCurrentItem() != 0)
                viewPager.setCurrentItem(0, true);
            break;

        case R.id.rb_online:
            rightBtn.setText("我的已购");
            isLocalFragment = false;
            if (viewPager.getCurrentItem() != 1)
                viewPager.setCurrentItem(1, true);
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        switch (v.getId())
        {
        case R.id.btn_my_order:
            intent = new Intent(getActivity(), MyOrderActivity.class);
            startActivity(intent);
            break;

        case R.id.btn_call_shopkeeper:
            getShopkeeperInfoWithProcess(new OnGetBossInfoFinishedListener()
            {
                @Override
                public void process(BossInfo info)
                {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.getStrPhoneNume()));
                    startActivity(intent);
                }
            });
            break;

        case R.id.btn_shopkeeper_info:
            getShopkeeperInfoWithProcess(new OnGetBossInfoFinishedListener()
            {
                @Override
                public void process(BossInfo info)
                {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", "" + info.getiBossUserID());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            break;

        case R.id.btn_title_right_text:
            if (isLocalFragment)
            {
                // getLocalFragment may return null, for instance before the local page exists; the
                // click is then ignored instead of failing.
                OrderButtonClickListener listener = pagerAdapter.getLocalFragment();
                if (listener != null)
                    listener.onOrderButtonClick();
            }
            else
            {
                // On the online page the same button opens the bought-items screen instead of
                // placing an order.
                intent = new Intent(getActivity(), MyBoughtActivity.class);
                startActivity(intent);
            }
            break;

        default:
            break;
        }

    }

    /**
     * Fetches boss info on each call and runs listener only when ret is "success". A failed reply
     * either rethrows the task's exception or shows a toast, and the listener is skipped.
     */
    private void getShopkeeperInfoWithProcess(final OnGetBossInfoFinishedListener listener)
    {
        new DefaultLoadableAsyncTask<Void, Void, BossInfo>(getActivity())
        {
            @Override
            protected BossInfo doBackgroudJob() throws Exception
            {
                return ShoppingWebApis.getBossInfo();
            }

            @Override
            protected void doPostJob(Exception exception, BossInfo result) throws Exception
            {
                if (result == null || !result.getRet().equalsIgnoreCase("success"))
                {
                    if (exception != null)
                        throw exception;
                    else
                        UiTools.showToast(ShoppingMainFragment.this.getActivity(), "获取信息失败");
                    return;
                }

                listener.process(result);
            }

            @Override
            protected void dealUnhandleException(Exception e)
            {
                UiTools.showToast(ShoppingMainFragment.this.getActivity(), "获取信息失败");
            }

        }.execute();
    }

    private interface OnGetBossInfoFinishedListener
    {
        void process(BossInfo info);
    }

    /**
     * Implemented by ShoppingLocalFragment so that this host can trigger its order without
     * depending on the class itself.
     */
    public interface OrderButtonClickListener
    {
        void onOrderButtonClick();
    }
}
