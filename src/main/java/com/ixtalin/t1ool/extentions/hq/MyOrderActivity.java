/*
 * Shows the user's orders as a paged list from ShoppingWebApis and lets each row delete an order
 * or pay for it with points or money. onCreate sets up the title bar and list, subscribes to a
 * push tag and loads page one. Scrolling to the footer fetches later pages; each is appended to
 * ordersList and also updates the score behind the title bar's right button. Row actions arrive
 * through OrderHandler, ask for confirmation, then call the server, and a successful delete or
 * payment resets to page one and reloads. Money payment goes through PayActivity, with the order
 * held in currentPayOrderId until the result returns.
 */
package com.ixtalin.t1ool.extentions.hq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.PayActivity;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar;
import com.ixtalin.t1ool.extentions.hq.adapter.OrdersListAdapter;
import com.ixtalin.t1ool.extentions.hq.data.AllLocalOrderInfo;
import com.ixtalin.t1ool.extentions.hq.data.ShoppingWebApis;
import com.ixtalin.t1ool.extentions.hq.widget.MyPointsDialog;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for title bar buttons, row taps, footer taps and push changes, so all
 * these callbacks share the fields below.
 */
public class MyOrderActivity extends Activity implements Titlebar.TitleBarClickListener, AdapterView.OnItemClickListener,
        View.OnClickListener, PushMonitor.ChangeListener {
    /**
     * Number of orders requested per page; a page that returns fewer is taken as the last one,
     * e.g. 12 results removes the load-more footer.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * One-based page number sent with each list request; scrolling advances it, and a successful
     * delete or payment resets it to 1.
     */
    private int pageIndex = 1;
    private Titlebar titleBar;
    private ListView listView;
    /**
     * Footer row that serves both as a load-more indicator and, when clickable, as a retry button;
     * it is added or removed as paging reaches the end.
     */
    private View loadingLayout;
    private TextView refreshState;
    private OrdersListAdapter adapter;
    /**
     * Order whose money payment is in progress; it is set before PayActivity starts and read in
     * onActivityResult, so it goes into the saved instance state in case the activity is recreated
     * while the pay screen is open.
     */
    private int currentPayOrderId = 0;
    /**
     * Orders gathered across all loaded pages, shared with the adapter and cleared before a full
     * reload.
     */
    private List<AllLocalOrderInfo.LocalOrderNode> ordersList = new ArrayList<AllLocalOrderInfo.LocalOrderNode>();
    // -100 表示积分尚未加载
    private int iLeftScore = -100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending payment order so that a result arriving after recreation confirms
        // the right order.
        if (savedInstanceState != null) {
            currentPayOrderId = savedInstanceState.getInt("currentPayOrderId", 0);
        }
        setContentView(R.layout.hq_layout_my_order);
        titleBar = (Titlebar) findViewById(R.id.titlebar);
        titleBar.setCenterTitle("我的订单");
        titleBar.setRightTitle("积 分 ");
        titleBar.showRightView(Titlebar.ViewType.TEXT);
        titleBar.setTitlebarClickListener(this);
        listView = (ListView) findViewById(R.id.hq_order_listview);
        // Inflated without a parent because it is attached later as a list footer.
        loadingLayout = LayoutInflater.from(this).inflate(R.layout.hd_layout_loading_item, null);
        refreshState = (TextView) loadingLayout.findViewById(R.id.tv_refresh_state_text);
        loadingLayout.setOnClickListener(this);
        // Subscribes to pushes for this tag; onChanged reloads orders, and onDestroy unregisters
        // with the same tag.
        PushMonitor.getInstance().registerNotifyTag("localbussinesssecond", this);
        // initList must run before initData, because the adapter and footer have to exist before
        // the first response is applied.
        initList();
        initData();
    }

    private void initData() {
        getAllOrder();
    }

    private void initList() {
        // The footer is added before setAdapter, so it is present from the first load onward.
        listView.addFooterView(loadingLayout);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 滑到底部且加载项可见时加载下一页
            public void onScrollStateChanged(AbsListView view, int state) {
                // Loads only when scrolling stops with the last row, the footer, visible and still
                // shown; once the last page removes the footer, no further pages are requested.
                if ((state == SCROLL_STATE_IDLE) && (view.getLastVisiblePosition() == view.getCount() - 1)
                        && (loadingLayout.isShown())) {
                    // The footer is made unclickable during the load so that a tap cannot start a
                    // second request for the same page.
                    loadingLayout.setClickable(false);
                    refreshState.setText("加载中……");
                    // The page advances before the request, so if the request fails, tapping the
                    // footer retries this advanced page through onClick.
                    MyOrderActivity.this.pageIndex += 1;
                    getAllOrder();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
        adapter = new OrdersListAdapter(MyOrderActivity.this, ordersList);
        // Row buttons in the adapter call back through this handler, and each path shows a
        // confirmation dialog before any server call.
        adapter.setOrderHandler(new OrderHandler() {
            @Override
            public void deleteOrder(int id) {
                deleteUserOrder(id);
            }

            @Override
            public void payUsePoints(int id, double points) {
                payOrderByPoints(id, points);
            }

            @Override
            public void payUseMoney(int id, double money) {
                payOrderByMoney(id, money);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending payment order id for onCreate to read back.
        outState.putInt("currentPayOrderId", currentPayOrderId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate and uses the same tag.
        PushMonitor.getInstance().unregisterNotify("localbussinesssecond", this);
    }

    @Override
    public void OnLeftItemClick() {
        this.finish();
    }

    @Override
    public void OnRightItemClick() {
        // The sentinel stays until the first successful list response sets the real score.
        if (iLeftScore == -100) {
            UiTools.showToast(this, "信息加载中，请稍等");
        } else {
            // Passes the score and the score divided by ten as strings, e.g. 250 gives "250" and
            // "25.0"; dividing by 10.0 forces decimal rather than integer division.
            MyPointsDialog dialog = new MyPointsDialog(this, iLeftScore + "", iLeftScore / 10.0 + "");
            dialog.show();
        }

    }

    /**
     * Fetches the page at pageIndex and appends it; a success response also updates the remaining
     * score and decides whether the load-more footer stays.
     */
    private void getAllOrder() {
        new PostGetTask<AllLocalOrderInfo>(this, R.string.loading, 0, false, false, false) {
            @Override
            protected AllLocalOrderInfo doBackgroudJob() throws Exception {
                // Page index and page size are sent as decimal strings, e.g. "2" and "30".
                return ShoppingWebApis.getAllDescrib(pageIndex + "", PAGE_SIZE + "");
            }

            @Override
            protected void doPostJob(Exception e, AllLocalOrderInfo result) throws Exception {
                if ((e == null) && (result != null)) {
                    // Only a ret of "success", in any case, is applied; any other value shows the
                    // server's info text and turns the footer into a retry button.
                    if (result.getRet().equalsIgnoreCase("success")) {
                        loadingLayout.setClickable(false);
                        iLeftScore = result.getiLeftScore();
                        List<AllLocalOrderInfo.LocalOrderNode> infoList = result.getLocalOrderNodeList();
                        // A short page means there is no more data, so the footer is removed to
                        // stop scroll loading; a full page re-adds it if an earlier short page had
                        // removed it. E.g. 30 results keeps paging, 29 ends it.
                        if (infoList.size() < PAGE_SIZE) {
                            listView.removeFooterView(loadingLayout);
                        } else if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(loadingLayout);
                        }
                        // Results are appended, so a caller that wants a fresh list must clear
                        // ordersList and reset pageIndex first, as the delete and pay handlers do.
                        ordersList.addAll(infoList);
                        setDataToList();
                    } else {
                        UiTools.showToast(MyOrderActivity.this, result.getInfo());
                        refreshState.setText("点击重新加载");
                        loadingLayout.setClickable(true);
                    }
                } else if (e != null) {
                    // The exception from a failed request is rethrown rather than handled here.
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                // Sets the same retry state as the non-success branch, with a generic failure
                // toast.
                UiTools.showToast(MyOrderActivity.this, "刷新失败！");
                refreshState.setText("点击重新加载");
                loadingLayout.setClickable(true);
            }
        }.execute();
    }

    /**
     * Pushes the accumulated ordersList into the adapter and redraws; an empty list leaves the
     * adapter untouched.
     */
    private void setDataToList() {
        if ((ordersList == null) || (ordersList.isEmpty())) {
            return;
        }

        adapter.addAll(ordersList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the row as checked in the adapter only when the position is within the list's item
        // count.
        if (position < listView.getCount()) {
            adapter.setCheckedIndex(position);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the footer registers this listener; a tap retries the current page without changing
        // pageIndex.
        if (v == loadingLayout) {
            getAllOrder();
        }

    }

    /**
     * Callback from adapter rows to this activity, carrying the order id and the amount passed
     * with each pay action.
     */
    public interface OrderHandler {
        public void deleteOrder(int id);

        public void payUsePoints(int id, double points);

        public void payUseMoney(int id, double money);
    }

    public interface DeleteOrder {
        public void deleteOrder(int id);
    }

    /**
     * Asks for confirmation first; only the positive button starts the server delete, and cancel
     * does nothing.
     */
    private void deleteUserOrder(final int id) {
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteUserOrderTask(id);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("一旦删除，本订单将永远消失，无法在基于本订单支付，除非重新下单，请慎重考虑");
        builder.setPositiveButton(R.string.ok, confirmListener).setNegativeButton("取消", null);
        builder.create().setCancelable(true);
        builder.show();
    }

    private void deleteUserOrderTask(final int id) {
        PostGetTask<CommonInfo> deleteTask = new PostGetTask<CommonInfo>(this, R.string.deleting_order, 0, false, true, false) {
            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return ShoppingWebApis.deleteDescrib(id + "");
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {
                if ((e == null) && (result != null)) {
                    if (result.getRet().equalsIgnoreCase("success")) {
                        UiTools.showToast(MyOrderActivity.this, "删除成功！");
                        // A successful delete resets paging and clears the list so that the reload
                        // rebuilds it from page one.
                        pageIndex = 1;
                        ordersList.clear();
                        getAllOrder();
                    } else {
                        // Prefers the server's info message and falls back to a fixed failure
                        // toast when that message is null or empty.
                        if (!TextUtils.isEmpty(result.getInfo())) {
                            UiTools.showToast(MyOrderActivity.this, result.getInfo());
                        } else {
                            UiTools.showToast(MyOrderActivity.this, "删除失败！");
                        }
                    }
                } else if (e != null) {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(MyOrderActivity.this, "删除失败！");
            }
        };

        deleteTask.execute();
    }

    private void payOrderByPoints(final int id, double points) {
        // Compares the loaded score with the points amount; while the score is still the -100
        // sentinel, any amount above it, e.g. 50, shows the not-enough toast.
        if (iLeftScore < points) {
            UiTools.showToast(this, "积分不够，请选择现金支付");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("一旦支付，订单信息将不能修改也不能删除，除非联系运营人员，处理会比较麻烦，请慎重考虑是否要支付");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Points payments are confirmed with type 2; money payments use type 1 after
                    // PayActivity returns.
                    payOrderTask(id, 2);
                }
            }).setNegativeButton("取消", null).setCancelable(true);
            builder.show();
        }
    }

    private void payOrderByMoney(final int id, final double money) {
        // 弹出确认对话框，确认后跳到支付
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("一旦支付，订单信息将不能修改也不能删除，除非联系运营人员，处理会比较麻烦，请慎重考虑是否要支付");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored before leaving for PayActivity, because onActivityResult confirms
                // whichever order this field holds.
                currentPayOrderId = id;
                startPayWithAlipay(money, id);
            }
        }).setNegativeButton("取消", null).setCancelable(true);
        builder.show();
    }

    protected void startPayWithAlipay(double money, int order_id) {
        String outTradeNo = "";
        // The amount is cast to int, which drops any fraction, e.g. 12.9 is passed as 12.
        Intent intent = PayActivity.getPayActivityIntent(this, (int) money, "我的订单支付", "支付我的订单", outTradeNo);
        intent.putExtra("order_id", order_id);
        // onActivityResult matches request code 201 to confirm the payment with the server.
        startActivityForResult(intent, 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the pay screen confirms the order; any other result sends nothing to
        // the server.
        if(requestCode == 201 && resultCode == RESULT_OK) {
            payOrderTask(currentPayOrderId, 1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports the order to the server as paid with the given type and, on success, reloads the
     * list from page one.
     */
    private void payOrderTask(final int id, final int type) {
        PostGetTask<CommonInfo> deleteTask = new PostGetTask<CommonInfo>(this, R.string.paying_order, 0, false, true, false) {
            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return ShoppingWebApis.confirmDescrib(id + "", type + "");
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {
                if ((e == null) && (result != null)) {
                    if (result.getRet().equalsIgnoreCase("success")) {
                        UiTools.showToast(MyOrderActivity.this, "支付成功！");
                        pageIndex = 1;
                        ordersList.clear();
                        getAllOrder();
                    } else {
                        if (!TextUtils.isEmpty(result.getInfo())) {
                            UiTools.showToast(MyOrderActivity.this, result.getInfo());
                        } else {
                            UiTools.showToast(MyOrderActivity.this, "提交支付信息失败！");
                        }
                    }
                } else if (e != null) {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(MyOrderActivity.this, "提交支付信息失败！");
            }
        };
        deleteTask.execute();
    }

    @Override
    public void onChanged(String tag,Object o) {
       // Reloads on a push for the subscribed tag; the result is appended at the current pageIndex
       // like any other page load.
       if("localbussinesssecond".equals(tag)){
           getAllOrder();
       }
    }
}
