/*
 * Shows the local shop's products in a grid, places orders for them and links to the shopkeeper's
 * phone and details. Product data comes from ShoppingWebApis on a background task. On success it
 * fills productInfoNodeList and the adapter and shows the grid; on failure it shows the refresh
 * button instead. The order task reads the same list, sends one request per product with a
 * positive buy number, then resets the quantities. A push listener, registered between onStart and
 * onStop, reloads the list whenever the matching tag arrives. The adapter is built in onCreate,
 * before onCreateView binds it to the grid, and the list outlives view recreation because
 * onViewStateRestored reuses it.
 */
package com.ixtalin.t1ool.extentions.hq;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.extentions.hd.DetailActivity;
import com.ixtalin.t1ool.extentions.hq.adapter.ShoppingLocalAdapter;
import com.ixtalin.t1ool.extentions.hq.data.AllProductInfo;
import com.ixtalin.t1ool.extentions.hq.data.BossInfo;
import com.ixtalin.t1ool.extentions.hq.data.ShoppingWebApis;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.List;

public class ShoppingLocalFragment extends Fragment implements View.OnClickListener, ShoppingMainFragment.OrderButtonClickListener, PushMonitor.ChangeListener
{
    /**
     * Created once per fragment instance in onCreate, so it exists before onCreateView attaches it
     * to the grid and it survives view recreation.
     */
    private ShoppingLocalAdapter adapter;

    private GridView gridView;

    private Button refresh;

    /**
     * Null until the first successful load, and not cleared when the view is destroyed.
     * setProductsOrder iterates it and rewrites its buy numbers, so an order needs a completed
     * load first.
     */
    private List<AllProductInfo.ProductInfoNode> productInfoNodeList;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        adapter = new ShoppingLocalAdapter(getActivity());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // The tag string must match the one in onStop and onChanged, or push reloads would never
        // arrive or the listener would never be removed.
        PushMonitor.getInstance().registerNotifyTag("localbussinessfirst", this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        PushMonitor.getInstance().unregisterNotify("localbussinessfirst", this);
    }

    private void getProductsList()
    {
        new PostGetTask<AllProductInfo>(getActivity(), R.string.loading, 0, false, false, false)
        {
            @Override
            protected AllProductInfo doBackgroudJob() throws Exception
            {
                return ShoppingWebApis.getAllProducts();
            }

            @Override
            protected void doPostJob(Exception e, AllProductInfo result) throws Exception
            {
                // A non-null result whose ret is "success" fills the grid and returns early. A
                // null result or another ret falls through to the refresh state below, with a
                // toast only when the server sent a non-success ret.
                if (e == null && result != null)
                {
                    if (result.getRet().equalsIgnoreCase("success"))
                    {
                        // Kept in the field as well as in the adapter, so the order task and
                        // onViewStateRestored can use it later.
                        productInfoNodeList = result.getProductInfoNodeList();

                        refresh.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);

                        adapter.setData(productInfoNodeList);
                        adapter.notifyDataSetChanged();

                        return;
                    }
                    else
                        UiTools.showToast(ShoppingLocalFragment.this.getActivity(), result.getInfo());
                }
                else if (e != null)
                    throw e;

                // Reached only by failures that were not rethrown. Swapping the grid for the
                // refresh button lets the user retry by hand.
                refresh.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }

            @Override
            protected void dealUnhandleException(Exception e)
            {
                // Puts the views in the same state as a handled failure, so the refresh button is
                // always offered after an error.
                UiTools.showToast(ShoppingLocalFragment.this.getActivity(), "创建失败！");
                refresh.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        }.execute();
    }

    private void setProductsOrder()
    {
        new PostGetTask<Integer>(getActivity(), R.string.request_ordering, 0, false, true, false)
        {
            @Override
            protected Integer doBackgroudJob() throws Exception
            {
                // Counts only requests whose ret is "success". Items with a buy number of zero or
                // less are skipped. For example, buy numbers 2, 0 and 1 give two requests, and the
                // count is 2 if both succeed. A non-success reply is not counted but does not stop
                // the loop.
                int count = 0;
                for (AllProductInfo.ProductInfoNode info : productInfoNodeList)
                {
                    if (info.getBuyNumber() > 0)
                    {
                        // Product id and quantity are sent as decimal strings built by
                        // concatenation with "", one request per product.
                        CommonInfo resultInfo = ShoppingWebApis.setDescrib("" + info.getiProductID(), "" + info
                                .getBuyNumber());
                        if (resultInfo.getRet().equalsIgnoreCase("success"))
                            count++;
                    }
                }

                return count;
            }

            @Override
            protected void doPostJob(Exception e, Integer result) throws Exception
            {
                // A failed request goes to dealUnhandleException before the count is read.
                if (e != null)
                    throw e;
                // Any positive count clears every node's buy number to -1 and redraws the grid,
                // then confirms that the order was placed. A count of zero asks the user to choose
                // quantities and leaves them as they are.
                if (result > 0)
                {
                    for (AllProductInfo.ProductInfoNode node : productInfoNodeList)
                        node.setBuyNumber(-1);
                    adapter.notifyDataSetChanged();
                    UiTools.showSimpleAlert("订单已经下达，您可以到我的订单中查询或者确认支付、成交", ShoppingLocalFragment.this.getActivity());
                }
                else
                    UiTools.showToast(ShoppingLocalFragment.this.getActivity(), "下单数量为零，请选择数量后重新下单，谢谢！");

                if (e == null && result != null);
                else if (e != null)
                    throw e;
            }

            @Override
            protected void dealUnhandleException(Exception e)
            {
                // Only a toast; unlike a failed load, the grid stays visible so the chosen
                // quantities are not lost.
                UiTools.showToast(ShoppingLocalFragment.this.getActivity(), "下单失败！");
            }
        }.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout carries its own title bar. The left button finishes the host activity and the
        // right button places the order.
        View rootView = inflater.inflate(R.layout.hq_shopping_local_fragment, container, false);
        ((TextView)rootView.findViewById(R.id.tv_title)).setText("本地服务社圈");

        Button btn = (Button)rootView.findViewById(R.id.btn_title_left_text);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);

        btn = (Button)rootView.findViewById(R.id.btn_title_right_text);
        btn.setText("确认下单");
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);

        rootView.findViewById(R.id.btn_my_order).setOnClickListener(this);

        rootView.findViewById(R.id.btn_call_shopkeeper).setOnClickListener(this);

        rootView.findViewById(R.id.btn_shopkeeper_info).setOnClickListener(this);

        refresh = (Button)rootView.findViewById(R.id.btn_refresh);
        // Hidden at first; a failed load is the only thing in this class that makes it visible.
        refresh.setVisibility(View.GONE);
        refresh.setOnClickListener(this);

        gridView = (GridView)rootView.findViewById(R.id.gridview);
        gridView.setAdapter(adapter);

        // Each grid child fades in from transparent to opaque over 300 ms, one after another in
        // normal order, when the grid lays out.
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(300);

        LayoutAnimationController controller = new LayoutAnimationController(alpha);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);

        gridView.setLayoutAnimation(controller);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        // The first restore fetches from the server. Later restores after view recreation rebind
        // the cached list without a network call.
        if (productInfoNodeList == null)
            getProductsList();
        else
        {
            adapter.setData(productInfoNodeList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent intent;
        // Dispatches on view id. Ids that are not listed fall to the default and do nothing.
        switch (v.getId())
        {
        case R.id.btn_title_left_text:
            getActivity().finish();
            break;

        case R.id.btn_title_right_text:
            setProductsOrder();
            break;

        case R.id.btn_my_order:
            intent = new Intent(getActivity(), MyOrderActivity.class);
            startActivity(intent);
            break;

        case R.id.btn_refresh:
            getProductsList();
            break;

        case R.id.btn_call_shopkeeper:
            // Boss info is fetched fresh on every tap. The dial intent is started only after a
            // successful reply, and its tel: URI is built from the returned phone number.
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
                    // DetailActivity receives the boss user id as a string under the "userid" key.
                    bundle.putString("userid", "" + info.getiBossUserID());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            break;

        default:
            break;
        }
    }

    /**
     * Runs a background fetch of boss info and passes the result to listener only when ret is
     * "success". Otherwise it rethrows any exception from the task or, with no exception, shows a
     * failure toast. In both cases the listener is not called.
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
                        UiTools.showToast(ShoppingLocalFragment.this.getActivity(), "获取信息失败");
                    return;
                }

                listener.process(result);
            }

            @Override
            protected void dealUnhandleException(Exception e)
            {
                UiTools.showToast(ShoppingLocalFragment.this.getActivity(), "获取信息失败");
            }

        }.execute();
    }

    /**
     * Lets each button run its own action on the fetched BossInfo while sharing a single fetch
     * routine.
     */
    private interface OnGetBossInfoFinishedListener
    {
        void process(BossInfo info);
    }

    @Override
    public void onOrderButtonClick()
    {
        // Called by ShoppingMainFragment's title button while the local page is selected; it
        // starts the same order flow as this fragment's own right button.
        setProductsOrder();
    }

    @Override
    public void onChanged(String tag, Object data)
    {
        // Other tags are ignored, so only the local business push triggers a reload.
        if ("localbussinessfirst".equals(tag))
            getProductsList();
    }
}
