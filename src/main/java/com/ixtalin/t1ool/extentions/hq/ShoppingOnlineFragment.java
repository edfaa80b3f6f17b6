/*
 * Builds the online-store screen, which lists products grouped by type and loaded in the
 * background through HomePageProfileProcessor. onCreateView inflates the layout, wires the two
 * title buttons and shows the progress panel. Each onResume registers with PushMonitor and starts
 * a load, and onPause unregisters. A successful load stores the result in productInfoAll, swaps
 * the progress panel for the content and rebuilds the nested type and product views. Tapping a
 * product image opens ProductDetailActivity with that product's fields and comments packed into
 * extras, and refreshProductsInfo only replaces the stored data without redrawing.
 */
package com.ixtalin.t1ool.extentions.hq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.ProductDetailActivity;
import com.ixtalin.t1ool.common.ui.widget.LoadableImageView;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.CommentInfoProfile;
import com.ixtalin.t1ool.model.ProductInfoAll;
import com.ixtalin.t1ool.model.ProductTypeProfile;
import com.ixtalin.t1ool.model.SingleProductInfoProfile;
import com.ixtalin.t1ool.model.processor.HomePageProfileProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

public class ShoppingOnlineFragment extends Fragment implements
		View.OnClickListener, PushMonitor.ChangeListener {
	/**
	 * Holds the last successful fetch result. Both load methods write it, and showProducts reads
	 * it, so showProducts must not run before a load has succeeded.
	 */
	private ProductInfoAll productInfoAll;
	private RelativeLayout progressLayout;
	private ScrollView contentScrollView;
	/**
	 * Kept from onCreateView because showProducts runs later, in the task's post step, and needs
	 * an inflater to build rows.
	 */
	private LayoutInflater inflater;
	private LinearLayout rootView;
	private static final int URL_LOADER = 100;
    public static final int REFRESH_DATA = 1001;
	public static interface retunToRetch {
		public void retunToRetchFun();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(
				R.layout.hq_shopping_online_fragment, container, false);
		((TextView) rootView.findViewById(R.id.tv_title)).setText("在线商城");
		Button leftBtn = (Button) rootView
				.findViewById(R.id.btn_title_left_text);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		Button rightBtn = (Button) rootView
				.findViewById(R.id.btn_title_right_text);
		rightBtn.setText("我的已购");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		progressLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_home_page_progress);
		contentScrollView = (ScrollView) rootView
				.findViewById(R.id.sv_content_home_page);
		this.inflater = inflater;
		// Content stays hidden until a load succeeds and calls hideProgressBar; a failed load
		// leaves the progress panel showing.
		showProgressBar();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means push changes with this tag only
		// trigger reloads while the fragment is resumed. Every resume also reloads, so returning
		// from the detail screen fetches fresh data.
		PushMonitor.getInstance().registerNotifyTag(
				"onlinebussinessfirst", this);
		loadProductsInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		PushMonitor.getInstance().unregisterNotify(
				"onlinebussinessfirst", this);
	}

	private void loadProductsInfo() {

		new LoadableAsyncTask<Void, Void, ProductInfoAll>(getActivity()) {

			@Override
			protected ProductInfoAll doBackgroudJob() throws Exception {
				
				return HomePageProfileProcessor.getInstance()
						.getHomePageProductInfo();
			}

			@Override
			protected void doPostJob(Exception exception,
					ProductInfoAll result) throws Exception {
				// Success needs both a non-null result and a ret value of "success"; only then is
				// the screen switched to content and redrawn.
				if (null != result && result.ret.equals("success")) {
					productInfoAll = result;
					hideProgressBar();
					showProducts();
				} else if (exception instanceof ResultException) {
					// ResultException failures get a toast here and the progress panel stays up.
					UiTools.showToast(
							getActivity(),
							"获取信息失败[信息"
									+ ((ResultException) exception).getMessage()
									+ "]");
				} else {
					// 抛出其他未处理异常，交用dealUnhandleException处理
					throw exception;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(
						getActivity(),
						"获取信息失败[信息" + e.getMessage() + "]");
			}
		}.execute();
	}
	
	/**
	 * Runs the same fetch as loadProductsInfo, but on success it only replaces productInfoAll. It
	 * neither hides the progress panel nor rebuilds the views, so new data appears only after a
	 * later showProducts call.
	 */
	public void refreshProductsInfo()
	{
		new LoadableAsyncTask<Void, Void, ProductInfoAll>(getActivity()) {

			@Override
			protected ProductInfoAll doBackgroudJob() throws Exception {
				
				return HomePageProfileProcessor.getInstance()
						.getHomePageProductInfo();
			}

			@Override
			protected void doPostJob(Exception exception,
					ProductInfoAll result) throws Exception {
				if (null != result && result.ret.equals("success")) {
					productInfoAll = result;
				} else if (exception instanceof ResultException) {
					UiTools.showToast(
							getActivity(),
							"获取信息失败[信息"
									+ ((ResultException) exception).getMessage()
									+ "]");
				} else {
					// 抛出其他未处理异常，交用dealUnhandleException处理
					throw exception;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(
						getActivity(),
						"获取信息失败[信息" + e.getMessage() + "]");
			}
		}.execute();
	}
	public void showProgressBar() {
		progressLayout.setVisibility(View.VISIBLE);
		contentScrollView.setVisibility(View.GONE);
	}

	public void hideProgressBar() {
		progressLayout.setVisibility(View.GONE);
		contentScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds every section from productInfoAll. For example, 2 types holding 3 and 1 products
	 * give 2 type blocks with 4 product cells.
	 */
	private void showProducts() {
		// 先获取产品类型列表
		List<ProductTypeProfile> typeList = productInfoAll.getProductTypeList();
		LinearLayout productTypesLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_home_page_product_type_list);
		// 遍历产品类型列表并添加视图
		int typeCount = typeList.size();
		// 先初始化产品列表
		productTypesLayout.removeAllViews();
		for (int i = 0; i < typeCount; i++) {
			LinearLayout typeItemLayout = (LinearLayout) inflater.inflate(
					R.layout.layout_product_type_item, null);
			productTypesLayout.addView(typeItemLayout);

			// 设置标题
			TextView typeName = (TextView) typeItemLayout
					.findViewById(R.id.tv_product_type_name);
			typeName.setText(typeList.get(i).getStrTypeName());
			// 设置产品
			LinearLayout productsLayout = (LinearLayout) typeItemLayout
					.findViewById(R.id.ll_product_item);
			List<SingleProductInfoProfile> productList = typeList.get(i).productList;
			int productNum = productList.size();

			for (int j = 0; j < productNum; j++) {
				// 创建单个产品信息布局并放置在产品视图中
				LinearLayout productInfoLayout = (LinearLayout) inflater
						.inflate(R.layout.layout_single_product_info, null);
				productsLayout.addView(productInfoLayout);
				// 获取视图,并赋值
				LoadableImageView productImage = (LoadableImageView) productInfoLayout
						.findViewById(R.id.iv_product_pic);
				TextView productName = (TextView) productInfoLayout
						.findViewById(R.id.tv_product_name);
				TextView productPrice = (TextView) productInfoLayout
						.findViewById(R.id.tv_product_price);
				// 赋值
				productName.setText(typeList.get(i).productList.get(j)
						.getStrName());
				productPrice.setText(typeList.get(i).productList.get(j)
						.getiPrice()
						+ "元");
				productImage.load(typeList.get(i).productList.get(j)
						.getStrPicLink());
				// The product object rides on the image's tag so the click handler reads exactly
				// the tapped product from the view.
				productImage.setTag(typeList.get(i).productList.get(j));
				// 添加点击效果
				productImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转新界面
						SingleProductInfoProfile productInfo = (SingleProductInfoProfile) v
								.getTag();
						Intent intent = new Intent(getActivity(),
								ProductDetailActivity.class);

						Bundle extras = new Bundle();
						// 构造extras
						extras.putInt("unique_sign",
								productInfo.getiUniqueSign());
						extras.putString("name", productInfo.getStrName());
						extras.putString("pic_link",
								productInfo.getStrPicLink());
						extras.putInt("price", productInfo.getiPrice());
						extras.putString("description",
								productInfo.getStrDescription());
						extras.putString("bill_rule",
								productInfo.getStrBillRule());
						extras.putString("video_link",
								productInfo.getStrVideoLink());
						extras.putString("is_utity",
								productInfo.getStrIsUtity());
						extras.putString("default_quato",
								productInfo.getStrDefaultQuato());
						extras.putString("is_once", productInfo.getStrIsOnce());

						// 获取评论列表,并写入到extras中
						List<CommentInfoProfile> commentList = productInfo
								.getCommentList();
						// Comments are flattened into the Bundle: the count goes under
						// "comment_number", and each comment gets a list under "comment0",
						// "comment1" and so on, holding date, text and account in that order. Two
						// comments give comment_number 2 plus comment0 and comment1.
						int number = commentList.size();
						extras.putInt("comment_number", number);
						for (int k = 0; k < number; k++) {
							CommentInfoProfile commentInfo = commentList.get(k);
							ArrayList<String> oneLineComment = new ArrayList<>();
							oneLineComment.add(commentInfo.getStrDateInfo());
							oneLineComment.add(commentInfo.getStrComment());
							oneLineComment.add(commentInfo.getStrAccount());
							extras.putStringArrayList("comment" + k,
									oneLineComment);
						}

						intent.putExtras(extras);
						startActivity(intent);
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 顶部按钮
		case R.id.btn_title_left_text:
			// The left title button closes the hosting activity rather than popping the fragment.
			getActivity().finish();
			break;
		case R.id.btn_title_right_text:
			Intent intent = new Intent(getActivity(), MyBoughtActivity.class);
			startActivity(intent);
		default:
			break;
		}
	}

	@Override
	public void onChanged(String tag, Object o) {
		// Only the tag registered in onResume causes a reload, which redraws the list on success.
		if ("onlinebussinessfirst".equals(tag)) {
            loadProductsInfo();
		}
	}
}
