/*
 * Shows the signed-in user's bought products in a list and lets the user open, rate and renew each
 * one. On every resume the fragment registers for the "onlinebussinesssecond" push tag and reloads
 * the list in the background; a push with that tag also reloads it. Renewal runs as a chain: the
 * row's renew button opens BuyConfirmDialogFragment, whose confirm calls getRenewList, then
 * showRenewList lets the user pick an option and starts PayMainActivity with request code 1.
 * onActivityResult then reports the paid renewal through sendRenewInfoToServer using the fields
 * set in showRenewList. Those fields are saved in the instance state so the report still works if
 * the fragment is rebuilt while payment is shown.
 */
package com.ixtalin.t1ool.extentions.hq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.PayMainActivity;
import com.elvavik.prescholleducation.utils.EncryptionUtil;
import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.alipay.AlipayUtils;
import com.ixtalin.t1ool.common.ui.CommentActivity;
import com.ixtalin.t1ool.common.ui.PayActivity;
import com.ixtalin.t1ool.common.ui.widget.LoadableImageView;
import com.ixtalin.t1ool.common.ui.widget.SingleChoicePanel;
import com.ixtalin.t1ool.common.ui.widget.XActionDialogFragment;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.http.download.ApkDownloadTask;
import com.ixtalin.t1ool.model.BoughtProductsInfo;
import com.ixtalin.t1ool.model.BoughtProductsInfoList;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.RenewInfo;
import com.ixtalin.t1ool.model.RenewInfoList;
import com.ixtalin.t1ool.model.processor.BoughtProductsProfileProcessor;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

public class BoughtFragment extends Fragment implements View.OnClickListener, PushMonitor.ChangeListener {
	/**
	 * Kept from onCreateView so the list adapter can inflate its rows.
	 */
	private LayoutInflater inflater;

	/**
	 * The one detail panel that is open, or null when all are folded; opening another row folds
	 * this one first, so at most one panel is open at a time.
	 */
	private LinearLayout unFoldProductDetail = null;
	/**
	 * Toggle button of the open panel, reset to the unfold icon when another row opens.
	 */
	private ImageButton unFold = null;

	private RelativeLayout progressLayout;
	private LinearLayout rootView;
	private ListView productsListView;
	private LinearLayout boughtNothingLayout;

	/**
	 * Last list loaded with ret "success"; showAllProductsInfo reads it.
	 */
	private BoughtProductsInfoList productsInfo;
	/**
	 * Renewal option picked in the choice panel; its unit sign and price go into the payment
	 * intent.
	 */
	private RenewInfo renewInfo;
	/**
	 * Unique sign of the product being renewed, set in showRenewList and read back in
	 * onActivityResult.
	 */
	private String uniqueSign;
	private String productUid;
	/** Trade number of the renewal payment started last; the renewal is recorded under it once paid. */
	private String sequence;
	/**
	 * Unit sign of the chosen renewal option, kept as a string for the server report.
	 */
	private String renewUnitSign;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The payment screen may return after the fragment was rebuilt, so the renewal fields are
		// restored here for onActivityResult to use.
		if (savedInstanceState != null) {
			uniqueSign = savedInstanceState.getString("unique_sign");
			productUid = savedInstanceState.getString("product_uid");
			sequence = savedInstanceState.getString("sequence");
			renewUnitSign = savedInstanceState.getString("renew_unit_sign");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match the ones read in onCreate.
		outState.putString("unique_sign", uniqueSign);
		outState.putString("product_uid", productUid);
		outState.putString("sequence", sequence);
		outState.putString("renew_unit_sign", renewUnitSign);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = (LinearLayout) inflater.inflate(R.layout.fragment_bought,
				container, false);

		((TextView) rootView.findViewById(R.id.tv_title)).setText("已   购");
		Button leftBtn = (Button) rootView
				.findViewById(R.id.btn_title_left_text);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left title button closes the whole host activity, not only this fragment.
				getActivity().finish();
			}
		});
		productsListView = (ListView) rootView
				.findViewById(R.id.lv_bought_products_container);
		boughtNothingLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_bought_nothing);
		// The home page button is only reachable from the "bought nothing" placeholder layout.
		rootView.findViewById(R.id.bt_bought_goto_home_page)
				.setOnClickListener(this);
		showProgressBar();
		this.inflater = inflater;
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_bought_goto_home_page:
			Activity activity = getActivity();
			// getActivity can be null once the fragment is detached, so the broadcast is skipped
			// then.
			if (activity != null) {
				// Sends the "HOMEPAGE" action to whatever receiver is registered for it.
				activity.sendBroadcast(new Intent("HOMEPAGE"));
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed and removed again in onPause, so push callbacks never
		// reach a paused fragment.
		PushMonitor.getInstance().registerNotifyTag(
				"onlinebussinesssecond", this);
		// Reloading on each resume refreshes the list whenever the screen comes back, for example
		// after the comment screen closes.
		loadBoughtProductsInfo();
	}

	@Override
	public void onPause() {
		super.onPause();
		PushMonitor.getInstance().unregisterNotify(
				"onlinebussinesssecond", this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one showRenewList uses for the payment screen; any other result
		// code, such as a cancel, sends nothing.
		if (requestCode == 1 && resultCode == PayMainActivity.RESULT_PAID) {
			sendRenewInfoToServer(renewUnitSign, uniqueSign, productUid);
		}
	}

	private void loadBoughtProductsInfo() {
		LoadableAsyncTask<Void, Void, BoughtProductsInfoList> progressTask = new LoadableAsyncTask<Void, Void, BoughtProductsInfoList>(
				getActivity()) {

			@Override
			protected BoughtProductsInfoList doBackgroudJob() throws Exception {
				return BoughtProductsProfileProcessor.getInstance()
						.getAlreadyBuyProductsInfo();
			}

			@Override
			protected void doPostJob(Exception exception,
					BoughtProductsInfoList result) throws Exception {
				// Both a non-null result and ret "success" are needed; a ResultException gives a
				// toast, and any other exception is rethrown out of doPostJob.
				if (result != null && result.getRet().equals("success")) {
					BoughtFragment.this.productsInfo = result;
					BoughtFragment.this.hideProgressBar();
					showAllProductsInfo();
				} else if (exception instanceof ResultException) {
					// The task's activity reference can be empty once the activity is gone, so no
					// toast is shown then.
					if (activity.get() != null) {
						UiTools.showToast(
								activity.get(),
								"获取已购产品信息失败[信息" + exception.getMessage() + "]");
					}
				} else {
					throw exception;
				}
			}

			@Override
			protected void dealUnhandleException(Exception exception) {
				UiTools.showToast(
						BoughtFragment.this.getActivity(),
						"获取已购产品信息失败[信息" + exception.getMessage() + "]");
			}

		};
		progressTask.execute();

	}

	public void showProgressBar() {
	}

	public void hideProgressBar() {
	}

	public void showAllProductsInfo() {
		// An empty list shows the placeholder with the home page button; otherwise a new adapter
		// is built over the loaded list.
		if (productsInfo.getAlreadyBuyProductInfoList().size() == 0) {
			boughtNothingLayout.setVisibility(View.VISIBLE);
			productsListView.setVisibility(View.GONE);
		} else {
			boughtNothingLayout.setVisibility(View.GONE);
			productsListView.setVisibility(View.VISIBLE);
			ProductsListAdapter adapter = new ProductsListAdapter(
					productsInfo.getAlreadyBuyProductInfoList());
			productsListView.setAdapter(adapter);
		}

	}

	/**
	 * 弹出只有确认按钮的提示窗
	 * 
	 * @param content
	 */
	private void showAlertDialog(final String content) {
		// The text travels in the arguments so the recreated dialog can still read it.
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		XActionDialogFragment dialog = new AlertDialogFragment();
		dialog.setArguments(bundle);
		dialog.show(getFragmentManager(), null);
	}

	/** A named class, so that the fragment manager can create it again when the screen is restored. */
	public static class AlertDialogFragment extends XActionDialogFragment {

		@Override
		protected void onConfirmButtonClick() {

		}

		@Override
		protected void onCancelButtonClick() {

		}

		@Override
		protected String onCreateTitle() {
			// No title; only the content text is shown.
			return null;
		}

		@Override
		protected String onCreateContent() {
			return getArguments().getString("content");
		}

		@Override
		protected boolean isShowCancelButton() {
			// Only the confirm button is shown, and it does nothing beyond closing the dialog.
			return false;
		}

	}

	/*
	 * 下载apk
	 */
	private void startDowload(String url, String AppName) {
		// Address and app name go in the arguments so the dialog keeps them if it is recreated.
		final Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("AppName", AppName);
		XActionDialogFragment dialog = new DownloadDialogFragment();
		dialog.setArguments(bundle);
		dialog.show(getFragmentManager(), null);
	}

	/** A named class, so that the fragment manager can create it again when the screen is restored. */
	public static class DownloadDialogFragment extends XActionDialogFragment {

		@Override
		protected void onConfirmButtonClick() {
			// Download starts only on confirm; cancel does nothing.
			String url = getArguments().getString("url");
			String AppName = getArguments().getString("AppName");
			ApkDownloadTask downloadTask = new ApkDownloadTask(getActivity());
			downloadTask.download(url, AppName);
		}

		@Override
		protected void onCancelButtonClick() {

		}

		@Override
		protected String onCreateTitle() {
			return "下载应用";
		}

		@Override
		protected String onCreateContent() {
			return "应用没有安装，需要下载安装！";
		}
	}

	// 退款接口
	private void refund(String url) {
		// Opens the address with a view intent, so the system picks an app that can show it, such
		// as a browser.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		startActivity(intent);
	}

	private void startRefundUrlTask() {
		LoadableAsyncTask<Void, Void, CommonInfo> progressTask = new LoadableAsyncTask<Void, Void, CommonInfo>(
				getActivity(), R.string.loading, 0, false, true, false) {

			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				return CommonProcessor.getInstance().getRefundInfo();
			}

			@Override
			protected void doPostJob(Exception exception, CommonInfo result)
					throws Exception {
				// A result whose ret is not "success" ends quietly, with no toast.
				if (result != null) {
					if (result.getRet().equals("success")) {
						refund(result.getInfo());
					}
				} else if (exception instanceof ResultException) {
					UiTools.showToast(BoughtFragment.this.getActivity(),
							"获取退款网址信息失败[信息" + exception.getMessage() + "]");
				} else {
					throw exception;
				}

			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(BoughtFragment.this.getActivity(),
						"获取退款网址信息失败[信息" + e.getMessage() + "]");
			}

		};

		progressTask.execute();
	}

	/**
	 * Rows are inflated from layout_bought_product_info and recycled through a ViewHolder stored
	 * as the row's tag.
	 */
	class ProductsListAdapter extends BaseAdapter {
		private List<BoughtProductsInfo> productsList;

		ProductsListAdapter(List<BoughtProductsInfo> p) {
			productsList = p;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of failing.
			return productsList == null ? 0 : productsList.size();
		}

		@Override
		public Object getItem(int position) {
			return productsInfo == null ? null : productsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			// A position outside the list returns a null view.
			if (productsList != null && productsList.size() > position) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					LinearLayout info = (LinearLayout) inflater.inflate(
							R.layout.layout_bought_product_info, null);
					LinearLayout detailLayout = (LinearLayout) info
							.findViewById(R.id.ll_bought_product_detail);
					ImageButton fold = (ImageButton) info
							.findViewById(R.id.bt_bought_fold);
					// The toggle carries its own detail panel as its tag, so one listener body
					// serves any row.
					fold.setTag(detailLayout);
					fold.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LinearLayout productDetail = (LinearLayout) v
									.getTag();

							ImageButton foldButton = (ImageButton) v;
							// Example: row A is open and the user taps row B's toggle; A's panel
							// hides and its icon resets, B opens and becomes the tracked row.
							// Tapping B again folds it and clears the tracking.
							if (productDetail.getVisibility() == View.GONE) {
								if (unFoldProductDetail != null) {
									unFoldProductDetail
											.setVisibility(View.GONE);
								}
								if (unFold != null) {
									unFold.setImageResource(R.drawable.btn_bought_unfold);
								}
								productDetail.setVisibility(View.VISIBLE);
								foldButton
										.setImageResource(R.drawable.btn_bought_fold);
								unFoldProductDetail = productDetail;
								unFold = foldButton;
							} else {
								foldButton
										.setImageResource(R.drawable.btn_bought_unfold);
								productDetail.setVisibility(View.GONE);
								unFoldProductDetail = null;
								unFold = null;
							}
						}
					});
					holder.productPic = (LoadableImageView) info
							.findViewById(R.id.iv_bought_product_pic);
					holder.productName = (TextView) info
							.findViewById(R.id.tv_bought_product_name);
					holder.productPrice = (TextView) info
							.findViewById(R.id.tv_bought_product_price);
					holder.useProduct = (Button) info
							.findViewById(R.id.bt_bought_product_use);
					holder.refund = (Button) info
							.findViewById(R.id.bt_bought_product_refund);

					holder.uniqueSign = (TextView) info
							.findViewById(R.id.tv_bought_product_unique_sign);
					holder.detailName = (TextView) info
							.findViewById(R.id.tv_bought_product_detail_name);
					holder.buyTime = (TextView) info
							.findViewById(R.id.tv_bought_product_buy_time);
					holder.itemSequence = (TextView) info
							.findViewById(R.id.tv_bought_product_item_sequence);

					holder.deadLine = (TextView) info
							.findViewById(R.id.tv_bought_product_deadline);
					holder.wuliuSequence = (TextView) info
							.findViewById(R.id.tv_bought_product_wuliu_sequence);

					holder.evaluate = (Button) info
							.findViewById(R.id.bt_bought_product_evaluate);

					holder.renew = (Button) info
							.findViewById(R.id.bt_bought_product_renew);

					holder.fold = fold;
					holder.detailLayout = detailLayout;
					holder.position = position;
					convertView = info;
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// A recycled row may still show an open panel from an earlier product, so it is
				// folded and the tracking cleared before the new product is bound.
				if (holder.detailLayout.getVisibility() == View.VISIBLE) {

					holder.fold.setImageResource(R.drawable.btn_bought_unfold);
					holder.detailLayout.setVisibility(View.GONE);
					unFoldProductDetail = null;
					unFold = null;
				}
				holder.detailLayout.setVisibility(View.GONE);
				final BoughtProductsInfo info = productsList.get(position);
				holder.productPic.load(info.getStrPicLink());
				holder.productName.setText(info.getStrName());
				// For example, a price of 30 shows as "￥30元".
				holder.productPrice.setText("￥" + info.getiBuyPrice() + "元");
				holder.uniqueSign.setText(info.getiUniqueSign() + "");
				holder.detailName.setText(info.getStrName());
				holder.buyTime.setText(info.getStrBuyTime());
				holder.itemSequence.setText(info.getStrItemsequence());

				holder.deadLine.setText(info.getStrDeadLine());
				holder.wuliuSequence.setText(info.getStrWuliuSequence());
				// The product's data rides on the button as tags, and the click listener reads it
				// from there.
				holder.useProduct.setTag(R.id.package_name,
						info.getStrAppInsideUrl());
				holder.useProduct.setTag(R.id.download_url,
						info.getStrAppOutsideDownloadUrl());
				// Integer.valueOf throws NumberFormatException if the use method text is not a
				// whole number.
				holder.useProduct.setTag(R.id.use_method, Integer.valueOf(info.getStrUseMethed()));
				holder.useProduct.setTag(R.id.use_method_info, info.getNewhintinfo());
				holder.useProduct.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Use method 0 hands off to the host activity if it implements useproduct;
						// 2 shows the hint text in a dialog; 1 launches the installed app or
						// offers a download; any other value does nothing.
						int usemethod = (Integer) v.getTag(R.id.use_method);
						String methodinfo = (String) v
								.getTag(R.id.use_method_info);
						if (usemethod == 0) {
							if (getActivity() instanceof useproduct){
								((useproduct)getActivity()).useproductfun();
							}
							return;
						} else if (2 == usemethod) {// 只有提示框
							showAlertDialog(methodinfo);
							return;
						} else if (1 != usemethod) { // 点击使用 有安装包
							return;
						}
						String packagename = (String) v
								.getTag(R.id.package_name);
						// The stored value is split on "|" and, with two or more parts, the second
						// part is the package name; "a|b" gives "b", and text without a "|" is
						// used whole.
						String[] packages = TextUtils.split(packagename,
								"\\|");
						if (packages != null && packages.length >= 2) {
							packagename = packages[1];
						}
						PackageManager packageManager = getActivity()
								.getPackageManager();
						// getLaunchIntentForPackage返回的是启动这个Package的最主要的一个Activity
						try {
							// getPackageInfo throws NameNotFoundException when the package is not
							// installed, which sends control to the download branch.
							packageManager.getPackageInfo(packagename, 0);
							Intent intent = packageManager
									.getLaunchIntentForPackage(packagename);
							// The launched app receives the login account and the MD5 of the login
							// password from Cookies.
							intent.putExtra("useraccount",
									Cookies.getLoginAccount());
							intent.putExtra("userpass", EncryptionUtil
									.getMD5Str(Cookies.getLoginPassword()));
							startActivity(intent);
						} catch (PackageManager.NameNotFoundException e) {
							// The download address is taken the same way, from the second "|"
							// part; with fewer than two parts nothing happens.
							String[] downloads = TextUtils.split(
									(String) v.getTag(R.id.download_url), "\\|");
							if (downloads.length > 1) {
								startDowload(downloads[1], info.getStrName());
							}
						}
					}
				});

				holder.refund.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The refund button only shows this notice dialog.
						String notify = "下个版本才支持退款，请等待更新，如果继续退款，可联系便捷平台团队，提供支付凭证人工受理";
						showAlertDialog(notify);
					}
				});

				holder.evaluate.setEnabled(true);
				// The product is stored in the button's tag, and the click handler reads it back
				// from there.
				holder.evaluate.setTag(info);
				holder.evaluate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BoughtProductsInfo info = (BoughtProductsInfo) v
								.getTag();
						// A value of 0 means the product was already rated, so only a toast is
						// shown; otherwise the comment screen opens with the sign, name and
						// picture link.
						if (info.getIsCanGiveComment() == 0) {
							UiTools.showToast(getActivity(), "您已经做过评价，无法多次评价，谢谢！");
						} else {
							Intent intent = new Intent(getActivity(),
									CommentActivity.class);
							intent.putExtra("uniqueSign",
									info.getiUniqueSign() + "");
							intent.putExtra("name", info.getStrName());
							intent.putExtra("picLink", info.getStrPicLink());
							startActivity(intent);
						}

					}
				});

				holder.renew.setEnabled(true);
				holder.renew.setTag(info);
				holder.renew.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BoughtProductsInfo info = (BoughtProductsInfo) v.getTag();
						// A value of 0 blocks renewal with a toast; any other value asks for
						// confirmation first.
						if (info.getIsCanRenewal() == 0) {
							UiTools.showToast(getActivity(), "您好，一次性购买性的产品或者具备实物但还未开始使用的产品，不能续费，谢谢");
						} else {
							showBuyConfirmDialog(info);
						}
					}
				});

				view = convertView;
			}
			return view;
		}
	}

	/**
	 * Views of one row, kept in the row's tag so a recycled row skips the findViewById calls.
	 */
	static class ViewHolder {
		LoadableImageView productPic;
		TextView productName;
		TextView productPrice;
		Button useProduct;
		Button evaluate;
		Button refund;
		ImageButton fold;

		TextView uniqueSign;
		TextView detailName;
		TextView buyTime;
		TextView itemSequence;
		View detailLayout;
		TextView deadLine;
		TextView wuliuSequence;
		Button renew;

		int position;
	}

	private void showBuyConfirmDialog(BoughtProductsInfo info) {
		DialogFragment dialog = new BuyConfirmDialogFragment();
		// The target fragment lets the dialog call getRenewList on this fragment; the fragment
		// manager restores that link when the dialog is recreated.
		dialog.setTargetFragment(this, 0);

		Bundle bundle = new Bundle();
		// The unique sign is sent as a string, matching what getRenewList and the payment intent
		// expect.
		bundle.putString("unique_sign", info.getiUniqueSign() + "");
		bundle.putString("product_uid", info.getStrProductUid());
		dialog.setArguments(bundle);
		dialog.show(getFragmentManager(), null);
	}

	/** A named class, so that the fragment manager can create it again when the screen is restored. */
	public static class BuyConfirmDialogFragment extends XActionDialogFragment {

		@Override
		protected void onConfirmButtonClick() {

			// Both values come from the arguments set in showBuyConfirmDialog.
			String uniqueSign = getArguments().getString("unique_sign");
			String productUid = getArguments().getString("product_uid");

			((BoughtFragment) getTargetFragment()).getRenewList(uniqueSign, productUid);
		}

		@Override
		protected void onCancelButtonClick() {

		}

		@Override
		protected String onCreateTitle() {
			return getResources().getString(R.string.buy_prompt_title);
		}

		@Override
		protected String onCreateContent() {
			return getResources().getString(R.string.buy_prompt);
		}

	}

	private void getRenewList(final String uniqueSign,
			final String productUid) {
		LoadableAsyncTask<Void, Void, RenewInfoList> progressTask = new LoadableAsyncTask<Void, Void, RenewInfoList>(
				getActivity(), R.string.progress_get_renew_info, 0, false, true, false) {

			@Override
			protected RenewInfoList doBackgroudJob() throws Exception {
				// Options are looked up by the product's unique sign only; the product uid is just
				// passed along to showRenewList.
				return CommonProcessor.getInstance().getRenewInfoList(
						uniqueSign);
			}

			@Override
			protected void doPostJob(Exception exception, RenewInfoList result)
					throws Exception {
				// On success the same sign and uid are passed on, so the payment intent and the
				// later server report describe the same product.
				if (result != null && result.getRet().equals("success")) {
					showRenewList(result, uniqueSign, productUid);
				} else if (exception instanceof ResultException) {
					UiTools.showToast(BoughtFragment.this.getActivity(),
							"获取续费信息失败[信息" + exception.getMessage() + "]");
				} else {
					throw exception;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(BoughtFragment.this.getActivity(),
						"获取续费信息失败[信息" + exception.getMessage() + "]");
			}

		};

		progressTask.execute();
	}

	protected void showRenewList(final RenewInfoList result, final String uniqueSign, final String productUid) {
		// Stored in fields because onActivityResult later needs them and has no other way to reach
		// them.
		this.uniqueSign = uniqueSign;
		this.productUid = productUid;
		ArrayList<String> listItems = new ArrayList<String>();
		final List<RenewInfo> infos = result.getRenewunitList();
		for (RenewInfo info : infos) {
			// One line per option in list order, so the index the panel returns maps straight into
			// infos.
			listItems.add("购买" + info.getStrName() + "使用权限需花费" + info.getiRenewPice() + "元");
		}

		new SingleChoicePanel(getActivity(), "请选择付费规格", listItems).show(
				new SingleChoicePanel.ChoiceOverListener() {
					@Override
					public void onChoiceOver(int choice) {
						BoughtFragment.this.renewInfo = infos.get(choice);
						renewUnitSign = "" + renewInfo.getiUnitSign();
						// Each choice gets a new trade number, kept in sequence so the server
						// report after payment uses the same one.
						sequence = AlipayUtils.getOutTradeNo();
						Intent intent = new Intent(getActivity(), PayMainActivity.class);
						// Type 3 is passed to PayMainActivity in the buyType extra along with the
						// renewal's sign, uid, trade number and price.
						intent.putExtra("buyType", 3);
						intent.putExtra("username", Cookies.getLoginAccount());
						intent.putExtra("renewunitsign", "" + renewInfo.getiUnitSign());
						intent.putExtra("productuniquesign", uniqueSign);
						intent.putExtra("productuid", productUid);
						intent.putExtra("seq", sequence);
						intent.putExtra("price", renewInfo.getiRenewPice());
						// Request code 1 is matched in onActivityResult.
						startActivityForResult(intent, 1);
					}
				}, new SingleChoicePanel.ChoiceCancelListener() {
					@Override
					public void onChoiceCancel() {
					}
				});
	}

	private void sendRenewInfoToServer(final String renewUnitSign,
			final String uniqueSign, final String productUid) {
		DefaultLoadableAsyncTask<Void, Void, CommonInfo> loadTask = new DefaultLoadableAsyncTask<Void, Void, CommonInfo>(
				getActivity()) {
			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				// The trade number comes from the sequence field, not a parameter, so it is the
				// one made in showRenewList or restored from instance state.
				return CommonProcessor.getInstance().getRenewInfo(renewUnitSign,
						uniqueSign, productUid, sequence);
			}

			@Override
			protected void doPostJob(Exception exception, CommonInfo result)
					throws Exception {
				// When the activity is gone nothing is shown and nothing is reloaded.
				if (activity.get() != null) {
					if (result != null && result.ret.equals("success")) {
						UiTools.showToast(activity.get(), "续费成功！");
						// A successful renewal reloads the list so the product's new state shows.
						loadBoughtProductsInfo();
					} else if (exception instanceof ResultException) {
						UiTools.showToast(BoughtFragment.this.getActivity(),
								"支付失败！[信息" + exception.getMessage() + "]");
					} else {
						throw exception;
					}
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				if (activity.get() != null) {
					UiTools.showToast(BoughtFragment.this.getActivity(),
							"支付失败！[信息" + exception.getMessage() + "]");
				}
			}

		};
		loadTask.execute();
	}

	@Override
	public void onChanged(String tag, Object o) {
		// Pushes with any other tag are ignored.
		if ("onlinebussinesssecond".equals(tag)) {
			loadBoughtProductsInfo();
		}
	}


	/**
	 * Host activities implement this to handle products whose use method is 0.
	 */
	public interface useproduct{
		void useproductfun();
	}
}
