/*
 * Adapter for a list of orders. Each row shows the picture, name, quantity and total price. A
 * settled order (deal flag 1) shows a points or cash badge, and an open one shows a handle button
 * that opens a bottom menu of pay and delete actions, which are passed to the OrderHandler given
 * through setOrderHandler. At most one row is expanded to show its order or settlement time,
 * toggled by setCheckedIndex. The constructor, addAll and setData all replace the list without
 * calling notifyDataSetChanged, so callers must refresh the list themselves.
 */
package com.ixtalin.t1ool.extentions.hq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.RoundCornerImageView;
import com.ixtalin.t1ool.extentions.hq.MyOrderActivity;
import com.ixtalin.t1ool.extentions.hq.data.AllLocalOrderInfo;
import com.ixtalin.t1ool.extentions.hq.widget.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class OrdersListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	/**
	 * The initial empty list is overwritten by the constructor argument, which may be null;
	 * getCount and getItem treat null as an empty list.
	 */
	private List<AllLocalOrderInfo.LocalOrderNode> ordersList = new ArrayList<AllLocalOrderInfo.LocalOrderNode>();
	/**
	 * -1 means no row is expanded.
	 */
	private int checkedIndex = -1; // 当前选中的条目，只显示一个
	private MyOrderActivity.OrderHandler orderHandler;

	public OrdersListAdapter(Context _context,
			List<AllLocalOrderInfo.LocalOrderNode> strangersList) {
		this.mContext = _context;
		this.ordersList = strangersList;
	}

	/**
	 * Replaces the whole list rather than appending to it.
	 */
	public void addAll(List<AllLocalOrderInfo.LocalOrderNode> dataList) {
		ordersList = dataList;
	}

	@Override
	public int getCount() {
		return ordersList == null ? 0 : ordersList.size();
	}

	@Override
	public AllLocalOrderInfo.LocalOrderNode getItem(int position) {
		// Returns null past the end of the list or when no list is set.
		return ordersList != null && position < ordersList.size() ? ordersList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The view holder is built only when a row is first inflated; recycled rows reuse the
		// holder stored in the row's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hq_layout_order_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.pic = (RoundCornerImageView) convertView
					.findViewById(R.id.iv_pic);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.pointsOrMoney = (TextView) convertView
					.findViewById(R.id.tv_points_money);
			viewHolder.handle = (TextView) convertView
					.findViewById(R.id.btn_handle);
			viewHolder.time1 = (TextView) convertView
					.findViewById(R.id.tv_time1);
			viewHolder.time2 = (TextView) convertView
					.findViewById(R.id.tv_time2);
			viewHolder.timeLayout = convertView
					.findViewById(R.id.ll_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AllLocalOrderInfo.LocalOrderNode info = ordersList.get(position);
		if (info.getStrPiclink() != null) {
			viewHolder.pic.load(info.getStrPiclink().trim());
		}
		if (info.getStrProductName() != null) {
			viewHolder.name.setText(info.getStrProductName());
		}
		viewHolder.num.setText(" 数量：" + info.getiNum());
		// The row shows the order total, not the unit price: a price of 15 with quantity 3 shows
		// "45元".
		viewHolder.price.setText(info.getiPrice() * info.getiNum() + "元");

		// Each branch sets the visibility of both the handle and the badge, so a recycled row
		// never keeps the previous order's state.
		if (info.getiIsDeal() == 1) {
			viewHolder.handle.setVisibility(View.GONE);
			viewHolder.pointsOrMoney.setVisibility(View.VISIBLE);
			if (info.getiDealType() == 2) { // 积分
				viewHolder.pointsOrMoney.setText("积");
				viewHolder.pointsOrMoney
						.setBackgroundResource(R.drawable.background_blue_corner);
			} else if (info.getiDealType() == 1) { // 现金
				viewHolder.pointsOrMoney.setText("现");
				viewHolder.pointsOrMoney
						.setBackgroundResource(R.drawable.background_orange_corner);
			} else { // 既没有积分，也没有现金
				viewHolder.pointsOrMoney.setVisibility(View.GONE);
			}
		} else {
			viewHolder.handle.setVisibility(View.VISIBLE);
			viewHolder.pointsOrMoney.setVisibility(View.GONE);
			// 给handle设置回调
			viewHolder.handle.setTag(info);
			// The order is stored on the button's tag so the adapter-wide onClick can tell which
			// order was tapped.
			viewHolder.handle.setOnClickListener(this);
		}
		// 展示下单时间或成交时间
		if (checkedIndex == position) {
			viewHolder.timeLayout.setVisibility(View.VISIBLE);
			if (info.getiIsDeal() == 1) {
				viewHolder.timeLayout.setBackgroundColor(mContext.getResources()
						.getColor(R.color.hq_txt_color_gray1));
				viewHolder.time1.setText("成交时间");
				viewHolder.time2.setText(info.getStrDealTime());
			} else {
				viewHolder.timeLayout.setBackgroundColor(mContext.getResources()
						.getColor(R.color.hq_orange));
				viewHolder.time1.setText("下单时间");
				viewHolder.time2.setText(info.getStrAcitveTime());
			}
		} else {
			viewHolder.timeLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_handle:
			AllLocalOrderInfo.LocalOrderNode info = (AllLocalOrderInfo.LocalOrderNode) (v
					.getTag());

			showMenu(info);
			break;
		default:
			break;
		}
	}

	static class ViewHolder {
		public RoundCornerImageView pic;
		public TextView name;
		public TextView num;
		public TextView price;
		public TextView handle;
		public TextView pointsOrMoney;
		public TextView time1;
		public TextView time2;
		public View timeLayout;
	}

	/**
	 * Picking the expanded row again collapses it, and picking another row moves the expansion:
	 * from -1, setting 2 expands row 2, and setting 2 again returns to -1. Then the list redraws.
	 */
	public void setCheckedIndex(int index) {
		if (index == checkedIndex) {
			checkedIndex = -1;
		} else {
			checkedIndex = index;
		}
		notifyDataSetChanged();
	}

	/**
	 * The menu depends on getiAllowDealType. A value of 1 offers points, cash and delete; any
	 * other value offers only cash and delete. Choice numbers are positions in the list, so cash
	 * is 1 in the first menu but 0 in the second. The points amount is the total times 10.0:
	 * quantity 3 at price 15 asks 450.0 points, while cash asks 45.
	 */
	private void showMenu(final AllLocalOrderInfo.LocalOrderNode info) {
		if (info != null) {
			if (info.getiAllowDealType() == 1) {
				List<String> choiceList = new ArrayList<String>();
				choiceList.add("积分支付");
				choiceList.add("现金支付");
				choiceList.add("删除订单");
				List<Integer> resIds = new ArrayList<Integer>();
				resIds.add(R.drawable.hq_icon_points);
				resIds.add(R.drawable.hq_icon_money);
				resIds.add(R.drawable.hq_icon_delete);
				BottomDialog bottomDialog = new BottomDialog(mContext,
						choiceList, resIds,
						new BottomDialog.ChoiceOverListener() {
							@Override
							public void onChoiceOver(int choice) {
								// Without a handler, menu choices are silently ignored.
								if (null != orderHandler) {
									if (choice == 0) { // 积分支付
										orderHandler.payUsePoints(
												info.getiOrderRecordID(),
												info.getiNum()
														* info.getiPrice()
														* 10.0);
									} else if (choice == 1) { // 现金
										orderHandler.payUseMoney(
												info.getiOrderRecordID(),
												info.getiNum()
														* info.getiPrice());
									} else if (choice == 2) { // 删除订单
										orderHandler.deleteOrder(info
												.getiOrderRecordID());
									}
								}
							}
						});
				bottomDialog.show();
			} else {
				// 不允许积分支付，只提供现金支付和删除订单
				List<String> choiceList = new ArrayList<String>();
				choiceList.add("现金支付");
				choiceList.add("删除订单");
				List<Integer> resIds = new ArrayList<Integer>();
				resIds.add(R.drawable.hq_icon_money);
				resIds.add(R.drawable.hq_icon_delete);
				BottomDialog bottomDialog = new BottomDialog(mContext,
						choiceList, resIds,
						new BottomDialog.ChoiceOverListener() {
							@Override
							public void onChoiceOver(int choice) {
								if (null != orderHandler) {
									if (choice == 0) { // 现金
										orderHandler.payUseMoney(
												info.getiOrderRecordID(),
												info.getiNum()
														* info.getiPrice());
									} else if (choice == 1) { // 删除订单
										orderHandler.deleteOrder(info
												.getiOrderRecordID());
									}
								}
							}
						});
				bottomDialog.show();
			}
		}
	}

	/**
	 * The handler receives every pay and delete request from the menu.
	 */
	public void setOrderHandler(MyOrderActivity.OrderHandler deleteOrder) {
		orderHandler = deleteOrder;
	}

	public void setData(List<AllLocalOrderInfo.LocalOrderNode> ordersList) {
		this.ordersList = ordersList;
	}
}
