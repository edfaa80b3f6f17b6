/*
 * Shows one product's details from the fragment arguments and handles sharing, the video link and
 * buying. onCreateView reads the Bundle, fills the views and the comment rows, and caches the
 * values that sharing and paying use later. Buying goes through a chain of steps: a login check
 * when needed, then checkBuyStateAndPay on a background task, then a confirm dialog that calls
 * startPay through its target fragment, then PayMainActivity with request code 1. When that
 * activity returns RESULT_PAID, onActivityResult calls sendBuyInfoToServer. Sharing needs the
 * handlers that onCreate registers with the Umeng SDK before startShare opens the panel.
 */
package com.ixtalin.t1ool.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.PayMainActivity;
import com.elvavik.prescholleducation.model.Cookies;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.alipay.AlipayUtils;
import com.ixtalin.t1ool.common.ui.PayActivity;
import com.ixtalin.t1ool.common.ui.ViewWebContentActivity;
import com.ixtalin.t1ool.common.ui.widget.LoadableImageView;
import com.ixtalin.t1ool.common.ui.widget.LoginHelper;
import com.ixtalin.t1ool.common.ui.widget.XActionDialogFragment;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.model.processor.DealProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;

/**
 * 商品详情
 * 
 */
public class ProductDetailFragment extends Fragment implements View.OnClickListener

{

	/**
	 * Created in onCreate and replaced on each buy click made while logged out, so
	 * onActivityResult always forwards to the helper that ran the latest login check.
	 */
	private LoginHelper mLoginHelper;
	/**
	 * These hold defaults until onCreateView copies the arguments into them; before that
	 * productSign is -1 and price is 0.
	 */
	private String videoLink = "";
	private int productSign = -1;
	private String productName = "";
	private String productDesc = "";
	private String productPicUrl = "";
	private int price = 0;
	/** Trade number of the payment started last; the purchase is recorded under it once paid. */
	private String outTradeNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before any activity result can arrive, because onActivityResult calls it
		// without a null check.
		mLoginHelper = new LoginHelper(getActivity());
		configUmengShare();
	}

	/**
	 * Registers four share targets: QQ, QZone, WeChat, and a second WeChat handler with the same
	 * ids that setToCircle(true) turns into the moments target.
	 */
	private void configUmengShare() {
		// 参数1 为当前Activity , 参数2 为开发者在QQ互联申请的APP ID , 参数3为开发者在QQ互联申请的APP kEY.
		UMQQSsoHandler qq = new UMQQSsoHandler(getActivity(),
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qq.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		UMWXHandler wxHander = new UMWXHandler(getActivity(),
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxHander.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxcHander = new UMWXHandler(getActivity(),
				"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxcHander.setToCircle(true);
		wxcHander.addToSocialSDK();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must be set, since every value below is read from them; a missing string
		// key leaves the text null and a missing int key gives 0.
		final Bundle bundle = getArguments();

		View v = inflater.inflate(R.layout.fragment_product_detail, container,
				false);
		LoadableImageView productImage = (LoadableImageView) v
				.findViewById(R.id.iv_product_detail_pic);
		productImage.load(bundle.getString("pic_link"));
		TextView tv = (TextView) v.findViewById(R.id.tv_product_detail_name);
		tv.setText(bundle.getString("name"));
		TextView tv1 = (TextView) v
				.findViewById(R.id.tv_product_detail_unique_sign);
		// Adding the int to an empty string calls setText(CharSequence), because setText(int)
		// would treat the number as a string resource id.
		tv1.setText(""+bundle.getInt("unique_sign"));
		TextView tv2 = (TextView) v.findViewById(R.id.tv_product_detail_is_utity);
		tv2.setText(bundle.getString("is_utity"));
		TextView tv3 = (TextView) v.findViewById(R.id.tv_product_detail_price);
		// For example, a price of 25 shows as "￥25".
		tv3.setText("￥"+""+bundle.getInt("price"));
		TextView tv4 = (TextView) v.findViewById(R.id.tv_product_detail_description);
		tv4.setText(bundle.getString("description"));
		TextView tv5 = (TextView) v.findViewById(R.id.tv_product_detail_bill_rule);
		tv5.setText(bundle.getString("bill_rule"));
		TextView tv6 = (TextView) v
				.findViewById(R.id.tv_product_detail_default_quato);
		tv6.setText(bundle.getString("default_quato"));
		TextView tv7 = (TextView) v.findViewById(R.id.tv_product_detail_is_once);
		tv7.setText(bundle.getString("is_once"));
		LinearLayout commentLayout = (LinearLayout) v
				.findViewById(R.id.ll_product_detail_comment_list);
		// The count decides how many comment rows are built; 0 gives the header "累计评价（0）" and no
		// rows.
		int number = bundle.getInt("comment_number");
		TextView tv8 = (TextView) v
				.findViewById(R.id.tv_product_detail_comment_total);
		tv8.setText("累计评价（" + number + "）");
		for (int i = 0; i < number; i++) {

			// Comment i is stored under the key "comment" + i as a list of time, content and
			// account, in that order.
			ArrayList<String> oneLinecomment = bundle
					.getStringArrayList("comment" + i);

			View commentItem = inflater.inflate(
					R.layout.layout_comment_list_row, null);
			TextView tv9 = (TextView) commentItem
					.findViewById(R.id.tv_comment_time);
			tv9.setText(oneLinecomment.get(0));

			TextView tv10 = (TextView) commentItem
					.findViewById(R.id.tv_comment_content);
			tv10.setText(oneLinecomment.get(1));

			TextView tv11 = (TextView) commentItem
					.findViewById(R.id.tv_comment_acount);
			// Mask the middle characters of the commenter's account
			String commentAccount = oneLinecomment.get(2);
			// Keeps the first three and last characters from index 7, so "abcdefghijk" becomes
			// "abc*****hijk"; substring(7) needs an account at least seven characters long.
			commentAccount = commentAccount.substring(0, 3) + "*****"
					+ commentAccount.substring(7);
			tv11.setText(commentAccount);

			commentLayout.addView(commentItem);

		}
		

		// The buy button's visibility comes from the imported elvavik Cookies, while onClick
		// checks login through com.ixtalin.t1ool.model.Cookies; INVISIBLE keeps the button's space
		// in the layout.
		if (Cookies.getdszf() == 1) {
			v.findViewById(R.id.btn_buy).setVisibility(View.VISIBLE);
		} else {
			v.findViewById(R.id.btn_buy).setVisibility(View.INVISIBLE);
		}

		v.findViewById(R.id.btn_buy).setOnClickListener(this);
		v.findViewById(R.id.btn_share).setOnClickListener(this);
		v.findViewById(R.id.btn_open_video).setOnClickListener(this);

		// onClick, startShare and startPay read these cached values, so they depend on
		// onCreateView having run.
		videoLink = bundle.getString("video_link");
		productSign = bundle.getInt("unique_sign");
		productName = bundle.getString("name");
		price = bundle.getInt("price");
		productDesc = bundle.getString("description");
		productPicUrl = bundle.getString("pic_link");
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed to the login helper, including request code 1 from
		// startPay. The helper is left to ignore codes it does not own; a paid startPay records
		// the purchase.
		mLoginHelper.parseLoginResult(requestCode, data, resultCode);
		// Request code 1 matches the startActivityForResult call in startPay.
		if (requestCode == 1 && resultCode == PayMainActivity.RESULT_PAID) {
			sendBuyInfoToServer();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			startShare();
			break;
		case R.id.btn_buy:
			if (com.ixtalin.t1ool.model.Cookies.isLogin()) {
				checkBuyStateAndPay(productSign);
			} else {
				// A new helper, so the listener is registered on the same instance that
				// onActivityResult will forward the login result to; a failed login does nothing.
				mLoginHelper = new LoginHelper(getActivity());
				mLoginHelper.loginCheck(new LoginHelper.LoginResultListener() {
					@Override
					public void loginSuccess() {
						checkBuyStateAndPay(productSign);
					}

					@Override
					public void loginFail() {
					}
				});
			}
			break;
		case R.id.btn_open_video:
			// A null or empty link shows a toast instead of opening the web view.
			if (!TextUtils.isEmpty(videoLink)) {
				Intent i = new Intent();
				i.setClass(getActivity(), ViewWebContentActivity.class);
				i.putExtra("title", "视频介绍");
				i.putExtra("url", videoLink);
				startActivity(i);
			} else {
				UiTools.showToast(getActivity(), "暂无视频介绍");
			}
			break;

		default:
			break;
		}
	}

	private void startShare() {
		// All four platform contents and the default content get the same title, description,
		// launcher icon and link; the link is the product picture URL.
		String titleString = "业内最强大的便捷平台";
		String desc = "便捷平台商城可查看商品:" + productName;
		String appSite = "" + productPicUrl;

		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");

		// ------------------QQ空间-------------------------------------
		QZoneShareContent qqZoneShareContent = new QZoneShareContent();
		// 设置点击分享内容的跳转链接
		qqZoneShareContent.setAppWebSite(appSite);
		// 设置分享图片内容
		qqZoneShareContent.setShareImage(new UMImage(getActivity(),
				R.drawable.ic_launcher));

		qqZoneShareContent.setTitle(titleString);

		qqZoneShareContent.setShareContent(desc);

		qqZoneShareContent.setTargetUrl(appSite);
		// 设置QQ空间分享内容
		mController.setShareMedia(qqZoneShareContent);

		// ------------------QQ-------------------------------------
		QQShareContent qqShareContent = new QQShareContent();
		// 设置点击消息的跳转URL
		qqShareContent.setAppWebSite(appSite);
		qqShareContent.setShareImage(new UMImage(getActivity(),
				R.drawable.ic_launcher));
		// 设置QQ分享内容
		qqShareContent.setTitle(titleString);

		qqShareContent.setShareContent(desc);

		qqShareContent.setTargetUrl(appSite);

		mController.setShareMedia(qqShareContent);

		// ------------------微信-------------------------------------
		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
		// 设置应用消息跳转
		weiXinShareContent.setAppWebSite(appSite);

		weiXinShareContent.setShareImage(new UMImage(getActivity(),
				R.drawable.ic_launcher));
		weiXinShareContent.setTitle(titleString);

		weiXinShareContent.setShareContent(desc);

		weiXinShareContent.setTargetUrl(appSite);

		mController.setShareMedia(weiXinShareContent);

		// ------------------微信朋友圈-------------------------------------
		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setAppWebSite(appSite);
		circleShareContent.setShareImage(new UMImage(getActivity(),
				R.drawable.ic_launcher));

		circleShareContent.setTitle(titleString);

		circleShareContent.setShareContent(desc);

		circleShareContent.setTargetUrl(appSite);

		mController.setShareMedia(circleShareContent);

		// --------------------------------------通用分享内容--------------------------------
		mController.setShareContent(desc);

		// 设置分享图片
		mController.setShareImage(new UMImage(getActivity(),
				R.drawable.ic_launcher));

		mController.setAppWebSite(appSite);
		mController.setAppWebSite(SHARE_MEDIA.QQ,appSite);
		mController.setAppWebSite(SHARE_MEDIA.QZONE,appSite);
		mController.setAppWebSite(SHARE_MEDIA.WEIXIN, appSite);
		mController.setAppWebSite(SHARE_MEDIA.WEIXIN_CIRCLE, appSite);

		// The panel offers only QQ and WeChat, in that order, even though QZone and moments
		// content is also set.
		mController.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ,
				SHARE_MEDIA.WEIXIN);

		mController.openShare(getActivity(), false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Asks the server on a background task whether this product can be bought; true opens the
	 * confirm dialog, false with no exception does nothing.
	 */
	private void checkBuyStateAndPay(final int uniqueSign) {
		new DefaultLoadableAsyncTask<Void, Void, Boolean>(getActivity()) {
			@Override
			protected Boolean doBackgroudJob() throws Exception {
				return DealProcessor.getInstance().checkBuyStatus(uniqueSign);
			}

			@Override
			protected void doPostJob(Exception exception, Boolean result)
					throws Exception {
				if (result != null && result.equals(true)) {
					showBuyConfirmDialog();
				} else if (exception != null) {
					// Passed back to the task base class; the dealUnhandleException override below
					// turns it into a toast that includes the message.
					throw exception;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				// Skips the toast when activity.get() returns null, for example after the screen
				// has closed.
				if (activity.get() != null) {
					UiTools.showToast(activity.get(), "购买失败！信息："
							+ "[" + e.getMessage() + "]");
				}
			}
		}.execute();
	}

	private void showBuyConfirmDialog() {
		

		DialogFragment dialog = new BuyConfirmDialogFragment();
		// The target fragment is how the dialog reaches startPay when it is confirmed; request
		// code 0 is not read anywhere.
		dialog.setTargetFragment(this, 0);
		dialog.show(getFragmentManager(), null);
	}

	/** A named class, so that the fragment manager can create it again when the screen is restored. */
	public static class BuyConfirmDialogFragment extends XActionDialogFragment {
		@Override
		protected void onConfirmButtonClick() {
			((ProductDetailFragment) getTargetFragment()).startPay();
			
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

	/**
	 * Creates a new trade number on each call and stores it before starting the pay screen, so
	 * sendBuyInfoToServer later reports the same number that was paid.
	 */
	protected void startPay() {
		outTradeNo = AlipayUtils.getOutTradeNo();
		Intent intent=new Intent(getActivity(),PayMainActivity.class);
		// The product sign is sent as a String and the price as an int.
		intent.putExtra("buyType", 2);
		intent.putExtra("username", com.ixtalin.t1ool.model.Cookies.getLoginAccount());
		intent.putExtra("productuniquesign", ""+productSign);
		intent.putExtra("seq", outTradeNo);
		intent.putExtra("price", price);
		startActivityForResult(intent, 1);
	}

	/**
	 * Runs only after PayMainActivity returns RESULT_PAID; it reports the purchase and shows
	 * "购买成功！" when the server returns true.
	 */
	private void sendBuyInfoToServer() {
		new DefaultLoadableAsyncTask<Void, Void, Boolean>(getActivity()) {
			@Override
			protected Boolean doBackgroudJob() throws Exception {
				// The purchase is recorded under the trade number of the payment that was made.
				return DealProcessor.getInstance().sendBuyInfo(productSign,
						outTradeNo);
			}

			@Override
			protected void doPostJob(Exception exception, Boolean result)
					throws Exception {
				// When the activity is gone, neither the success toast nor the rethrow happens, so
				// a failure at that point is not reported.
				if (activity.get() != null) {
					if (result != null && result.equals(true)) {
						UiTools.showToast(activity.get(), "购买成功！");
					} else if (exception != null) {
						throw exception;
					}
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				// Failures here are shown as "支付失败！", with the exception message in brackets.
				if (activity.get() != null) {
					UiTools.showToast(activity.get(), "支付失败！信息："
							+ "[" + e.getMessage() + "]");
				}
			}
		}.execute();
	}

}
