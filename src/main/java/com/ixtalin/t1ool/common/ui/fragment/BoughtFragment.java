/*
 * Shows the user's bought products in a list and handles the actions on each row: opening or
 * downloading the linked app, commenting, and renewing a subscription. Each onResume fetches the
 * list in the background and binds it through ProductsListAdapter, or shows an empty layout when
 * there is nothing. Renewal runs as a chain: a confirm dialog calls getRenewList, showRenewList
 * lets the user pick a unit and starts PayActivity with request code 201, and onActivityResult
 * then calls sendRenewInfoToServer, which reloads the list on success. The fields uniqueSign,
 * productUid, sequence and renewUnitSign carry that chain across the payment screen and are kept
 * in the saved state.
 */
package com.ixtalin.t1ool.common.ui.fragment;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.utils.EncryptionUtil;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.alipay.AlipayUtils;
import com.ixtalin.t1ool.common.ui.CommentActivity;
import com.ixtalin.t1ool.common.ui.PayActivity;
import com.ixtalin.t1ool.common.ui.widget.LoadableImageView;
import com.ixtalin.t1ool.common.ui.widget.SingleChoicePanel;
import com.ixtalin.t1ool.common.ui.widget.XActionDialogFragment;
import com.ixtalin.t1ool.extentions.hq.ShoppingOnlineFragment;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.http.download.ApkDownloadTask;
import com.ixtalin.t1ool.model.BoughtProductsInfo;
import com.ixtalin.t1ool.model.BoughtProductsInfoList;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.RenewInfo;
import com.ixtalin.t1ool.model.RenewInfoList;
import com.ixtalin.t1ool.model.processor.BoughtProductsProfileProcessor;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the go-to-home-page button of the empty layout; row buttons
 * get their own listeners.
 */
public class BoughtFragment extends Fragment implements OnClickListener {
    /**
     * Callback the host activity may implement; products with use method 0 call it instead of
     * launching anything, and nothing happens if the host does not implement it.
     */
    public interface useproduct {
        public void useproductfun();
    }
    private LinearLayout rootView;
    private RelativeLayout progressLayout;
    private ListView productsListView = null;
    private LinearLayout boughtNothingLayout = null;
    private BoughtProductsInfoList productsInfo = null;
    /**
     * The one expanded detail panel in the list and its toggle button, or null when none is open;
     * row toggles use them so that opening one row collapses the one opened before.
     */
    private LinearLayout unFoldProductDetail = null;
    private ImageButton unFold = null;
    /**
     * Renewal unit chosen last in the choice panel; its price and name fill the payment request.
     */
    private RenewInfo renewInfo = null;
    private LayoutInflater inflater = null;
    /**
     * Identify the product being renewed; set by showRenewList and read in onActivityResult once
     * the payment returns.
     */
    private String uniqueSign;
    private String productUid;
    /** Trade number of the renewal payment started last; the renewal is recorded under it once paid. */
    private String sequence;
    /**
     * Unit sign of the chosen renewal unit as text, sent to the server with the other renewal
     * fields.
     */
    private String renewUnitSign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the renewal fields so a payment result arriving after the fragment was
        // recreated still has the product and trade number to record.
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
        // Keys must match those read back in onCreate.
        outState.putString("unique_sign", uniqueSign);
        outState.putString("product_uid", productUid);
        outState.putString("sequence", sequence);
        outState.putString("renew_unit_sign", renewUnitSign);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	rootView = (LinearLayout) inflater.inflate(R.layout.fragment_bought, container,
                false);

        ((TextView)rootView.findViewById(R.id.tv_title)).setText("已   购");
        // The title-left button hands back to the host only if the host implements
        // ShoppingOnlineFragment.retunToRetch; otherwise the click does nothing.
        rootView.findViewById(R.id.btn_title_left_img).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof ShoppingOnlineFragment.retunToRetch) {
					((ShoppingOnlineFragment.retunToRetch) getActivity()).retunToRetchFun();
				}
			}
		});
        productsListView = (ListView) rootView.findViewById(R.id.lv_bought_products_container);
        boughtNothingLayout = (LinearLayout) rootView.findViewById(R.id.ll_bought_nothing);
        rootView.findViewById(R.id.bt_bought_goto_home_page).setOnClickListener(this);

        showProgressBar();
        // Kept for ProductsListAdapter, which inflates its rows with it; the adapter is only
        // created after this has run.
        this.inflater = inflater;

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bought_goto_home_page:
                // getActivity() is null while the fragment is detached, so the broadcast is
                // skipped then.
                Activity activity = this.getActivity();
                if (activity != null) {
                	activity.sendBroadcast(new Intent("HOMEPAGE"));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The reload below runs on every resume, so the list also reflects comments or renewals
        // made on the screens this fragment starts.
        super.onResume();
        // refresh data
        loadBoughtProductsInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the request code showRenewList gives the payment screen; only a RESULT_OK return
        // records the renewal, so a cancelled or failed payment sends nothing.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            sendRenewInfoToServer(renewUnitSign, uniqueSign, productUid);
        }
    }

    // load all bought products information
    private void loadBoughtProductsInfo() {
        // doBackgroudJob runs off the main thread, and doPostJob receives either its result or the
        // exception it threw.
        new LoadableAsyncTask<Void, Void, BoughtProductsInfoList>(getActivity()) {
            @Override
            protected BoughtProductsInfoList doBackgroudJob() throws Exception {
                return BoughtProductsProfileProcessor.getInstance().getAlreadyBuyProductsInfo();
            }

            @Override
            protected void doPostJob(Exception e, BoughtProductsInfoList result) throws Exception {
                // Only a result whose ret is exactly "success" replaces productsInfo and is shown;
                // a ResultException becomes a toast, and any other exception is rethrown from
                // doPostJob.
                if (result != null && result.getRet().equals("success")) {
                    productsInfo = result;

                    hideProgressBar();
                    showAllProductsInfo();
                } else if (e instanceof ResultException) {
                    // The task's activity reference is checked so no toast is shown once it has
                    // been cleared.
                    if (this.activity.get() != null) {
                        UiTools.showToast(this.activity.get(),
                                "获取已购产品信息失败[信息" + e.getMessage() + "]");
                    }
                } else {
                    throw e;
                }
            }
            
            @Override
            protected void dealUnhandleException(Exception e) {
            	// Reports exceptions that reach the task's unhandled path, using the same message
            	// format as above.
            	UiTools.showToast(getActivity(), "获取已购产品信息失败[信息" + e.getMessage()+ "]");
            }

        }.execute();
    }

    public void showProgressBar() {
    }

    public void hideProgressBar() {
    }

    public void showAllProductsInfo() {
        // Needs productsInfo set by a successful load; an empty list shows the empty layout and
        // hides the list instead of attaching an adapter.
        if (productsInfo.getAlreadyBuyProductInfoList().size() == 0) {
            boughtNothingLayout.setVisibility(View.VISIBLE);
            productsListView.setVisibility(View.GONE);
        } else {
            boughtNothingLayout.setVisibility(View.GONE);
            productsListView.setVisibility(View.VISIBLE);

            // A new adapter is attached on each load, so rows are rebuilt from the fresh list.
            productsListView
                    .setAdapter(new ProductsListAdapter(productsInfo.getAlreadyBuyProductInfoList()));
        }
    }

    /**
     * The content travels in the arguments bundle rather than a constructor so the dialog can be
     * rebuilt after recreation.
     */
    private void showAlertDialog(String content) {
        final Bundle args = new Bundle();  
        args.putString("content", content);
        XActionDialogFragment alertDialog = new AlertDialogFragment();
        alertDialog.setArguments(args);
        alertDialog.show(getFragmentManager(), null);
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
            return null;
        }

        @Override
        protected String onCreateContent() {
            // Reads the text showAlertDialog stored under "content".
            return getArguments().getString("content");
        }

        @Override
        protected boolean isShowCancelButton() {
            // Only a confirm button is shown.
            return false;
        }
    }
    
    /**
     * The URL and the app name for the download are passed as arguments and read back when the
     * user confirms.
     */
    private void startDowload(String downloadUrl, String appName) {
    	final Bundle args = new Bundle();
    	args.putString("url", downloadUrl);
    	args.putString("AppName", appName);
    	XActionDialogFragment downLoadDialog = new DownloadDialogFragment();
    	downLoadDialog.setArguments(args);
    	downLoadDialog.show(getFragmentManager(), null);
    }

    /** A named class, so that the fragment manager can create it again when the screen is restored. */
    public static class DownloadDialogFragment extends XActionDialogFragment {

        @Override
        protected void onConfirmButtonClick() {
            String downloadUrl = getArguments().getString("url");
            String appName = getArguments().getString("AppName");
            // The download starts only on confirm; cancelling just closes the dialog.
            ApkDownloadTask downloadTask = new ApkDownloadTask(getActivity());
            downloadTask.download(downloadUrl, appName);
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

    private void refund(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");

        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    private void startRefundUrlTask() {
        new LoadableAsyncTask<Void, Void, CommonInfo>(getActivity(), R.string.loading, 0, false,
                true, false) {
            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return CommonProcessor.getInstance().getRefundInfo();
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {
                if (result != null) {
                    if (result.getRet().equals("success")) {
                        refund(result.getInfo());
                    }
                } else if (e instanceof ResultException) {
                    UiTools.showToast(getActivity(), "获取退款网址信息失败[信息" + e.getMessage() + "]");
                } else {
                    throw e;
                }
            }
            
            @Override
            protected void dealUnhandleException(Exception e) {
            	UiTools.showToast(getActivity(), "获取退款网址信息失败[信息" + e.getMessage()+ "]");
            }
        }.execute();
    }

    /**
     * The target fragment lets the confirm handler reach this fragment again, and the product is
     * passed in arguments as strings, so both survive the dialog being recreated.
     */
    private void showBuyConfirmDialog(BoughtProductsInfo info) {
        DialogFragment dialog = new BuyConfirmDialogFragment();
        dialog.setTargetFragment(this, 0);

        Bundle args = new Bundle();
        // Appending "" turns the unique sign into text because the arguments are read back with
        // getString.
        args.putString("unique_sign", info.getiUniqueSign() + "");
        args.putString("product_uid", info.getStrProductUid());

        dialog.setArguments(args);

        dialog.show(getFragmentManager(), null);
    }

    /** A named class, so that the fragment manager can create it again when the screen is restored. */
    public static class BuyConfirmDialogFragment extends XActionDialogFragment {
        @Override
        protected void onConfirmButtonClick() {
            // Passes the product on to getRenewList; the target must be a BoughtFragment, which
            // showBuyConfirmDialog ensures by setting this fragment as target.
            Bundle args = getArguments();
            String uniqueSign = args.getString("unique_sign");
            String productUid = args.getString("product_uid");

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

    /**
     * Caches a row's views in its tag so recycled rows are rebound without repeated findViewById
     * calls.
     */
    static class ViewHolder {
        LoadableImageView productPic;
        TextView productName;
        TextView productPrice;
        ImageButton fold;
        Button useProduct;
        Button refund;
        Button evaluate;
        Button renew;
        TextView uniqueSign;
        TextView detailName;
        TextView buyTime;
        TextView itemSequence;
        TextView deadLine;
        TextView wuliuSequence;
        View detailLayout;
        int position;
    }

    /**
     * Inner class so rows can use the fragment's inflater, the shared fold state and the dialog
     * helpers.
     */
    class ProductsListAdapter extends BaseAdapter {
        private List<BoughtProductsInfo> productsList;

        ProductsListAdapter(List<BoughtProductsInfo> list) {
            productsList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return productsList == null ? 0 : productsList.size();
        }

        @Override
        public Object getItem(int index) {
            return productsInfo == null ? null : productsList.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // A null list or an out-of-range index returns null rather than a row.
            if (productsList == null || productsList.size() <= index) {
                return null;
            }

            ViewHolder holder = null;
            // Only a newly inflated row gets the fold listener, its view lookups and the evaluate
            // visibility; a recycled row keeps them and is only rebound below.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.layout_bought_product_info, null);

                final LinearLayout productDetail = (LinearLayout) convertView
                        .findViewById(R.id.ll_bought_product_detail);
                final ImageButton unFold = (ImageButton) convertView
                        .findViewById(R.id.bt_bought_fold);
                // The detail panel is stored in the button's tag so the shared listener can find
                // which panel it toggles.
                unFold.setTag(productDetail);
                unFold.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout view = (LinearLayout) v.getTag();
                        ImageButton button = (ImageButton) v;
                        // Opening collapses the panel open elsewhere and resets its button, then
                        // opens this one and remembers it; closing hides it and clears the shared
                        // fields. For example, with row A open, opening B hides A, restores A's
                        // icon and makes B the remembered row.
                        if (view.getVisibility() == View.GONE) {
                            if (unFoldProductDetail != null) {
                                unFoldProductDetail.setVisibility(View.GONE);
                            }

                            if (BoughtFragment.this.unFold != null) {
                                BoughtFragment.this.unFold.setImageResource(R.drawable.btn_bought_unfold);
                            }

                            view.setVisibility(View.VISIBLE);
                            button.setImageResource(R.drawable.btn_bought_fold);

                            unFoldProductDetail = view;
                            BoughtFragment.this.unFold = button;
                        } else {
                            button.setImageResource(R.drawable.btn_bought_unfold);
                            view.setVisibility(View.GONE);

                            unFoldProductDetail = null;
                            BoughtFragment.this.unFold = null;
                        }
                    }
                });

                holder.productPic = (LoadableImageView) convertView
                        .findViewById(R.id.iv_bought_product_pic);
                holder.productName = (TextView) convertView
                        .findViewById(R.id.tv_bought_product_name);
                holder.productPrice = (TextView) convertView
                        .findViewById(R.id.tv_bought_product_price);

                holder.useProduct = (Button) convertView.findViewById(R.id.bt_bought_product_use);
                holder.refund = (Button) convertView.findViewById(R.id.bt_bought_product_refund);

                holder.uniqueSign = (TextView) convertView
                        .findViewById(R.id.tv_bought_product_unique_sign);
                holder.detailName = (TextView) convertView
                        .findViewById(R.id.tv_bought_product_detail_name);
                holder.buyTime = (TextView) convertView
                        .findViewById(R.id.tv_bought_product_buy_time);
                holder.itemSequence = (TextView) convertView
                        .findViewById(R.id.tv_bought_product_item_sequence);
                holder.deadLine = (TextView) convertView.findViewById(R.id.tv_bought_product_deadline);
                holder.wuliuSequence = (TextView) convertView
                        .findViewById(R.id.tv_bought_product_wuliu_sequence);

                holder.evaluate = (Button) convertView.findViewById(R.id.bt_bought_product_evaluate);
                // The evaluate button is shown only when Cookies.getdszf() returns 1; INVISIBLE
                // keeps its space in the layout. This is set at inflation only, so it is not
                // rechecked on rebind.
                if (Cookies.getdszf() == 1) {
					holder.evaluate.setVisibility(View.VISIBLE);
				} else {
					holder.evaluate.setVisibility(View.INVISIBLE);
				}
                holder.renew = (Button) convertView.findViewById(R.id.bt_bought_product_renew);

                holder.fold = unFold;
                holder.detailLayout = productDetail;

                holder.position = index;

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            if (holder.detailLayout.getVisibility() == View.VISIBLE) {
                // A recycled row may still be the expanded one; its icon is reset and the shared
                // fold fields cleared so they do not point at a row now showing another product.
                holder.fold.setImageResource(R.drawable.btn_bought_unfold);
                holder.detailLayout.setVisibility(View.GONE);

                unFoldProductDetail = null;
                unFold = null;
            }
            // Every bound row starts collapsed, whatever state the recycled view had.
            holder.detailLayout.setVisibility(View.GONE);

            final BoughtProductsInfo info = productsList.get(index);

            holder.productPic.load(info.getStrPicLink());
            holder.productName.setText(info.getStrName());
            // The price is the raw getiBuyPrice value between the currency sign and the unit, e.g.
            // 30 gives "￥30元".
            holder.productPrice.setText("￥" + info.getiBuyPrice() + "元");

            holder.uniqueSign.setText(info.getiUniqueSign() + "");
            holder.detailName.setText(info.getStrName());
            holder.buyTime.setText(info.getStrBuyTime());
            holder.itemSequence.setText(info.getStrItemsequence());
            holder.deadLine.setText(info.getStrDeadLine());
            holder.wuliuSequence.setText(info.getStrWuliuSequence());

            // The tags carry the app package, download URL, use method and hint to the click
            // listener, which reads them from the view rather than from info.
            holder.useProduct.setTag(R.id.package_name, info.getStrAppInsideUrl());
            holder.useProduct.setTag(R.id.download_url, info.getStrAppOutsideDownloadUrl());
            // getStrUseMethed must be a decimal integer string; otherwise Integer.valueOf throws a
            // NumberFormatException while the row binds.
            holder.useProduct.setTag(R.id.use_method, Integer.valueOf(info.getStrUseMethed()));
            holder.useProduct.setTag(R.id.use_method_info, info.getNewhintinfo());
            holder.useProduct.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int method = (Integer) v.getTag(R.id.use_method);
                    String message = (String)v.getTag(R.id.use_method_info);
                    // Method 0 defers to the host activity, 2 shows the hint text in an alert, 1
                    // launches or downloads the app, and any other value does nothing.
                    if (method == 0) {
						if (getActivity() instanceof useproduct) {
							((useproduct) getActivity()).useproductfun();
						}
						return;
					} else if(method == 2) {
                        showAlertDialog(message);
                        return;
                    }else if (method != 1) {
                        return;
                    }

                    String appName = (String) v.getTag(R.id.package_name);

                    // The package tag may be pipe-separated, with the package as its second part,
                    // e.g. "a|com.example.app" gives "com.example.app"; without a pipe the whole
                    // tag is used.
                    String[] appNames = TextUtils.split(appName, "\\|");
                    if (appNames != null && appNames.length >= 2) {
                        appName = appNames[1];
                    }

                    PackageManager packageManager = getActivity().getPackageManager();
                    try{
                        // getPackageInfo throws NameNotFoundException when the package is not
                        // installed, which sends control to the download branch.
                        packageManager.getPackageInfo(appName, 0);
                        Intent intent = packageManager.getLaunchIntentForPackage(appName);
                        // The launched app receives the login account and the MD5 string of the
                        // login password from Cookies as extras.
                        intent.putExtra("useraccount",Cookies.getLoginAccount());
                        intent.putExtra("userpass",EncryptionUtil.getMD5Str(Cookies.getLoginPassword()));
                        startActivity(intent);
                    }catch(PackageManager.NameNotFoundException e){
                        
                        String downloadUrl = (String) v.getTag(R.id.download_url);
                        // As with the package tag, only the second pipe-separated part is the URL;
                        // with fewer than two parts no download is offered.
                        String urls[] = TextUtils.split(downloadUrl, "\\|");
                        if (urls.length > 1) {
                        	startDowload(urls[1], info.getStrName());
						}
                        
                    }
                }
            });

            holder.refund.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only shows a fixed message in an alert; no refund request is made here.
                    showAlertDialog("下个版本才支持退款，请等待更新，如果继续退款，可联系便捷平台团队，提供支付凭证人工受理");
                }
            });

            // Re-enabled and re-tagged on every bind, so a recycled button always refers to this
            // row's product.
            holder.evaluate.setEnabled(true);
            holder.evaluate.setTag(info);
            holder.evaluate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	BoughtProductsInfo info = (BoughtProductsInfo) v.getTag();
                	// A zero getIsCanGiveComment means the product was already reviewed, so only a
                	// toast is shown.
                	if (info.getIsCanGiveComment() == 0) {
                		UiTools.showToast(getActivity(), "您已经做过评价，无法多次评价，谢谢！");
					}else {
						Intent intent = new Intent(getActivity(), CommentActivity.class);
                		intent.putExtra("uniqueSign", info.getiUniqueSign() + "");
                		intent.putExtra("name",info.getStrName());
                		intent.putExtra("picLink",info.getStrPicLink());
            			startActivity(intent);
					}
                	
                }
            });

            holder.renew.setEnabled(true);
            holder.renew.setTag(info);
            holder.renew.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BoughtProductsInfo info = (BoughtProductsInfo) v.getTag();
                    // A zero getIsCanRenewal blocks renewal with a toast; otherwise the confirm
                    // dialog starts the renewal chain.
                    if (info.getIsCanRenewal() == 0) {
						UiTools.showToast(getActivity(), "您好，一次性购买性的产品或者具备实物但还未开始使用的产品，不能续费，谢谢");
					}else {
						showBuyConfirmDialog(info);
					}
                }
            });

            return convertView;
        }
    }
    
    /**
     * Fetches the renewal units for the product in the background; a successful reply goes to
     * showRenewList with the product identifiers passed through.
     */
    private void getRenewList(final String uniqueSign, final String productUid) {
		new LoadableAsyncTask<Void, Void, RenewInfoList>(getActivity(), R.string.progress_get_renew_info, 0,false, true,false) {

			@Override
			protected RenewInfoList doBackgroudJob() throws Exception {
				
				return CommonProcessor.getInstance().getRenewInfoList(uniqueSign);
			}
			
			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(getActivity(), "获取续费信息失败[信息" + exception.getMessage()+ "]");
			}

			@Override
			protected void doPostJob(Exception e, RenewInfoList result) throws Exception {
				// Same result handling as the list load: only ret "success" proceeds, a
				// ResultException is shown as a toast, and others are rethrown.
				if (result != null && result.getRet().equals("success")) {
					showRenewList(result, uniqueSign, productUid);
				}else if (e instanceof ResultException) {
					UiTools.showToast(getActivity(), "获取续费信息失败[信息" + e.getMessage()+ "]");
				}else {
					throw e;
				}
			}
			
		}.execute();
	}
    
    protected void showRenewList(RenewInfoList result, String uniqueSign, String productUid) {
    	// Stored now because the payment result arrives later in onActivityResult, which reads
    	// these fields.
    	this.uniqueSign = uniqueSign;
    	this.productUid = productUid;
    	final ArrayList<String> prices = new ArrayList<String>();
    	final List<RenewInfo> infos = result.getRenewunitList();
    	// One label per unit in list order, so the index the panel returns picks the same
    	// RenewInfo from infos.
    	for (RenewInfo info : infos) {
			prices.add("购买" + info.getStrName() + "使用权限需花费"+ info.getiRenewPice() + "元");
		}
		SingleChoicePanel panel = new SingleChoicePanel(getActivity(), "请选择付费规格", prices);
		panel.show(new SingleChoicePanel.ChoiceOverListener() {
			
			@Override
			public void onChoiceOver(int choice) {
            	// A choice of 1 picks the second unit and its label; that unit's sign, price and
            	// name then drive the payment.
            	renewInfo = infos.get(choice);
            	renewUnitSign = renewInfo.getiUnitSign() + "";
				// Paid first; the renewal is sent to the server only when the payment says paid.
				sequence = AlipayUtils.getOutTradeNo();
				// The payment screen gets the unit price, its name and a description built from
				// the name; 201 must match the code onActivityResult checks.
				startActivityForResult(PayActivity.getPayActivityIntent(getActivity(), renewInfo.getiRenewPice(),
						renewInfo.getStrName(), renewInfo.getStrName() + "续费", sequence), 201);
			}
		}, new SingleChoicePanel.ChoiceCancelListener() {
			
			// Cancelling leaves the stored fields unchanged and starts no payment.
			@Override
			public void onChoiceCancel() {
			}
		});
	}
    
    /**
     * Runs after a RESULT_OK payment; sequence is read from the field when the background job
     * runs, not passed in.
     */
    private void sendRenewInfoToServer(final String renewUnitSign, final String uniqueSign, final String productUid) {
		new DefaultLoadableAsyncTask<Void, Void, CommonInfo>(getActivity()) {
			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				return CommonProcessor.getInstance().getRenewInfo(renewUnitSign, uniqueSign, productUid, sequence);
			}

			@Override
			protected void doPostJob(Exception e, CommonInfo result) throws Exception {
				// When the task's activity reference has been cleared, the whole result is
				// dropped, including any rethrow.
				if (this.activity.get() != null) {
					if (result != null && result.getRet().equals("success")) {
                        UiTools.showToast(this.activity.get(), "续费成功！");
                        // Reloads the list so the renewed product's details are shown.
                        loadBoughtProductsInfo();
					}else if (e instanceof ResultException) {
		                UiTools.showToast(getActivity(), "支付失败！[信息" + e.getMessage() + "]");
					}else {
						throw e;
					}
				}
			}
			
			@Override
			protected void dealUnhandleException(Exception e) {
			    // Shows the toast only while the task's activity reference is still set.
			    if (this.activity.get() != null) {
			        UiTools.showToast(getActivity(), "支付失败！[信息" + exception.getMessage() + "]");
			    }
			}

		}.execute();
	}
}
