/*
 * Adapter for a product list in which each product can get a purchase quantity. Each row shows the
 * picture, name, payment-method labels and unit price, and once a quantity exists it also shows a
 * quantity box and a line total. The quantity lives in each ProductInfoNode, where -1 means none
 * chosen. Tapping the picture sets it to 0 and redraws the list. The plus and minus buttons change
 * it by one and update that row's views in place without a full redraw.
 */
package com.ixtalin.t1ool.extentions.hq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.LoadableImageView;
import com.ixtalin.t1ool.extentions.Constants;
import com.ixtalin.t1ool.extentions.hq.data.AllProductInfo;

import java.util.List;

public class ShoppingLocalAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<AllProductInfo.ProductInfoNode> dataList;

	public ShoppingLocalAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must refresh the list.
	 */
	public void setData(List<AllProductInfo.ProductInfoNode> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public AllProductInfo.ProductInfoNode getItem(int position) {
		return dataList != null && position < dataList.size() ? dataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hq_shopping_product_item,
					parent, false);
			holder.productPic = (LoadableImageView) convertView
					.findViewById(R.id.iv_shopping_product_item_image);
			holder.productName = (TextView) convertView
					.findViewById(R.id.tv_shopping_product_item_name);
			holder.productMoney = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.productPoints = (TextView) convertView
					.findViewById(R.id.tv_points);
			holder.productPrice = (TextView) convertView
					.findViewById(R.id.unit_price);
			holder.productTotal = (TextView) convertView
					.findViewById(R.id.total_price);
			holder.minus = (ImageButton) convertView.findViewById(R.id.ib_minus);
			holder.plus = (ImageButton) convertView.findViewById(R.id.ib_plus);
			holder.productNum = (EditText) convertView
					.findViewById(R.id.et_product_num);
			// The minus and plus buttons keep their own row's total and quantity views under keyed
			// tags, so onClick can update them in place. The untagged slot, set on each bind,
			// holds the position and is separate from these.
			holder.minus.setTag(R.id.total_price, holder.productTotal);
			holder.minus.setTag(R.id.et_product_num, holder.productNum);
			holder.plus.setTag(R.id.total_price, holder.productTotal);
			holder.plus.setTag(R.id.et_product_num, holder.productNum);
			holder.layer = convertView.findViewById(R.id.ll_dark_layer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AllProductInfo.ProductInfoNode info = getItem(position);
		String picUrl = info.getStrPicLink();
		if (!TextUtils.isEmpty(picUrl)) {
			holder.productPic.load(Constants.getBigPicUrl(picUrl));
		}
		holder.productName.setText(info.getStrProductName());
		// Pay method 1 shows both the money and points labels. Otherwise the points label is
		// hidden but keeps its space, because INVISIBLE keeps its space where GONE would not.
		if (info.getiProductPayMethod() == 1) {
			holder.productMoney.setVisibility(View.VISIBLE);
			holder.productPoints.setVisibility(View.VISIBLE);
		} else {
			holder.productMoney.setVisibility(View.VISIBLE);
			holder.productPoints.setVisibility(View.INVISIBLE);
		}

		// 显示价格
		holder.productPrice.setText(info.getiProductPrice() + "元");

		// 显示数量框和总价框，默认为隐藏
		if (info.getBuyNumber() == -1) {
			holder.layer.setVisibility(View.GONE);
			holder.productTotal.setVisibility(View.GONE);
		} else {
			holder.layer.setVisibility(View.VISIBLE);
			holder.productNum.setText(info.getBuyNumber() + "");
			holder.productTotal.setVisibility(View.VISIBLE);
			holder.productTotal.setText(info.getBuyNumber()
					* info.getiProductPrice() + "元");
		}

		// The position is re-tagged on every bind because a recycled row may now show a different
		// product.
		holder.minus.setTag(Integer.valueOf(position));
		holder.minus.setOnClickListener(this);
		holder.plus.setTag(Integer.valueOf(position));
		holder.plus.setOnClickListener(this);
		holder.productPic.setTag(Integer.valueOf(position));
		holder.productPic.setOnClickListener(this);
		return convertView;
	}

	static class ViewHolder {
		private LoadableImageView productPic;
		private TextView productName;
		private TextView productMoney;
		private TextView productPoints;
		private TextView productPrice;
		private TextView productTotal;
		private ImageButton minus;
		private ImageButton plus;
		private EditText productNum;
		private View layer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Quantity 0 takes the product out of the -1 state, so the redraw shows the quantity box
		// and a total of 0.
		case R.id.iv_shopping_product_item_image: // 主图
			int index2 = ((Integer) v.getTag()).intValue();
			AllProductInfo.ProductInfoNode info2 = getItem(index2);
			info2.setBuyNumber(0);
			notifyDataSetChanged();
			break;
		case R.id.ib_minus:
			TextView totalPrice = (TextView) v.getTag(R.id.total_price);
			EditText number = (EditText) v.getTag(R.id.et_product_num);

			int index = ((Integer) v.getTag()).intValue();
			AllProductInfo.ProductInfoNode info = getItem(index);
			int num = info.getBuyNumber();
			// Minus stops at 0, so a quantity never goes negative here and never returns to -1;
			// once opened, the box stays visible.
			if (num == 0) {// 购买数量为0不要处理
			} else {
				double dPrice = info.getiProductPrice();
				num--;
				info.setBuyNumber(num);
				number.setText(num + "");
				// The total is computed as a double, so going from 3 to 2 at price 12 shows
				// "24.0元".
				totalPrice.setText(num * dPrice + "元");
			}
			break;
		case R.id.ib_plus:
			TextView totalPrice2 = (TextView) v.getTag(R.id.total_price);
			EditText number2 = (EditText) v.getTag(R.id.et_product_num);
			int index3 = ((Integer) v.getTag()).intValue();
			AllProductInfo.ProductInfoNode info3 = getItem(index3);
			int num2 = info3.getBuyNumber();
			double dPrice2 = info3.getiProductPrice();
			// Plus has no upper limit and, like minus, updates only this row's views and its node.
			num2++;
			info3.setBuyNumber(num2);
			number2.setText(num2 + "");
			totalPrice2.setText(num2 * dPrice2 + "元");
			break;
		default:
			break;
		}
	}
}
