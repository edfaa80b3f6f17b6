/*
 * Shows the signed-in user's apps as a grid with a trailing add tile, and lets the user add more
 * apps or open one. Each onResume reloads the user's list in the background through
 * CommonProcessor and binds it with ProductsGridViewAdapter. Tapping the add tile loads the full
 * catalogue, drops apps already in userAppsList, and starts AllAppsListActivity for a result with
 * request code 256. The chosen sign comes back in onActivityResult, is checked against
 * userAppsList again, and is posted by addAppToUserView, whose success reloads the grid. Tapping
 * an app tile opens HealthManagerActivity, shows a notice dialog, or launches an installed
 * package, and offers a download when the package is missing.
 */
package com.ixtalin.t1ool.common.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.utils.EncryptionUtil;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.AllAppsListActivity;
import com.ixtalin.t1ool.common.ui.HealthManagerActivity;
import com.ixtalin.t1ool.common.ui.widget.LoadableImageView;
import com.ixtalin.t1ool.common.ui.widget.XActionDialogFragment;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.http.download.ApkDownloadTask;
import com.ixtalin.t1ool.model.AppInfo;
import com.ixtalin.t1ool.model.AppInfoList;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductsFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    private LinearLayout rootView;
    private GridView gridView;
    /**
     * Holds the list last bound by showUserApps and is null until the first successful load.
     * showAllApps reads it to filter the catalogue, onActivityResult reads it to reject
     * duplicates, and onItemClick reads it to map a grid position to an app.
     */
    private List<AppInfo> userAppsList;
    private RelativeLayout progressLayout;
    /**
     * The inflater passed to onCreateView, kept so that the adapter's getView can build tiles
     * after onCreateView returns.
     */
    private LayoutInflater inflater;
    /**
     * Holds the sign being added, because the anonymous task in addAppToUserView reads this field
     * from its background job. It is cleared to empty only after a successful add.
     */
    private String appSign = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_products, container, false);
        // INVISIBLE rather than GONE, so the left title slot keeps its layout space while showing
        // nothing.
        rootView.findViewById(R.id.btn_title_left_img).setVisibility(View.INVISIBLE);
        ((TextView)rootView.findViewById(R.id.tv_title)).setText("产   品");
        gridView = (GridView) rootView.findViewById(R.id.gv_products_list);
        showProgressBar();
        // Must be set before the grid asks the adapter for views, since getView inflates through
        // this field.
        this.inflater = inflater;
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume covers the first display and every return from another
        // activity.
        loadUserAppsInfo();
    }

    private void loadUserAppsInfo() {
        LoadableAsyncTask<Void, Void, AppInfoList> task = new LoadableAsyncTask<Void, Void, AppInfoList>(
                this.getActivity(), R.string.progress_get_app_info, 0, false, false, false) {
            @Override
            protected AppInfoList doBackgroudJob() throws Exception {
                return CommonProcessor.getInstance().getUserAppsList();
            }

            @Override
            protected void doPostJob(Exception e, AppInfoList result) throws Exception {
                // Only a result whose ret equals "success" is shown. A ResultException produces a
                // toast with its message. Any other outcome is rethrown to the task base class.
                if (null != result && result.getRet().equals("success")) {
                    ProductsFragment.this.showUserApps(result);

                } else if (e instanceof ResultException) {
                    UiTools.showToast(ProductsFragment.this.getActivity(),
                            "获取产品信息失败" + "[信息" + e.getMessage() + "]");
                    return;
                } else {
                    throw e;
                }

            }

            @Override
            protected void dealUnhandleException(Exception e) {
                // Shows the same failure toast as the ResultException branch for exceptions the
                // base class routes here.
                UiTools.showToast(ProductsFragment.this.getActivity(),
                        "获取产品信息失败" + "[信息" + e.getMessage() + "]");
            }
        };
        task.execute();
    }

    /**
     * Fetches the whole catalogue. On success, showAllApps filters it and opens the picker
     * activity.
     */
    private void getAllAppsList() {

        LoadableAsyncTask<Void, Void, AppInfoList> task = new LoadableAsyncTask<Void, Void, AppInfoList>(
                this.getActivity(), R.string.progress_get_all_apps_info, 0, false, true,
                false) {
            @Override
            protected AppInfoList doBackgroudJob() throws Exception {
                return CommonProcessor.getInstance().getAllAppsList();
            }

            @Override
            protected void doPostJob(Exception e, AppInfoList result) throws Exception {
                if (null != result && result.getRet().equals("success")) {
                    ProductsFragment.this.showAllApps(result);
                } else if (e instanceof ResultException) {
                    UiTools.showToast(ProductsFragment.this.getActivity(),
                            "获取所有产品信息失败" + "[信息" + e.getMessage() + "]");
                    return;
                } else {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(ProductsFragment.this.getActivity(),
                        "获取所有产品信息失败" + "[信息" + e.getMessage() + "]");
            }

        };
        task.execute();
    }

    /**
     * A null or empty sign sends no request at all. Otherwise the sign is posted, and a successful
     * add reloads the user's grid.
     */
    private void addAppToUserView(String appsign) {
        this.appSign = appsign;
        if (null != appSign && !appSign.equals("")) {
            LoadableAsyncTask<Void, Void, CommonInfo> task = new LoadableAsyncTask<Void, Void, CommonInfo>(
                    ProductsFragment.this.getActivity(), R.string.progress_add_app, 0, false,
                    true, false) {
                @Override
                protected CommonInfo doBackgroudJob() throws Exception {
                    return CommonProcessor.getInstance().addAppToPrivateView(appSign);
                }

                @Override
                protected void doPostJob(Exception e, CommonInfo result) throws Exception {
                    if (null != result && result.getRet().equals("success")) {
                        // Reloading the list makes the new tile appear. appSign is reset only on
                        // this success path, so after a failure the field still holds the last
                        // sign.
                        refreshProductsView();
                        appSign ="";
                    } else if (e instanceof ResultException) {
                        UiTools.showToast(ProductsFragment.this.getActivity(),
                                "添加产品信息失败" + "[信息" + e.getMessage() + "]");
                        return;
                    } else {
                        throw e;
                    }
                }

                @Override
                protected void dealUnhandleException(Exception e) {
                    UiTools.showToast(ProductsFragment.this.getActivity(),
                            "添加产品信息失败" + "[信息" + e.getMessage() + "]");
                }
            };
            task.execute();
        }
    }

    public void showProgressBar() {
    }

    public void hideProgressBar() {
    }

    /**
     * Replaces the adapter on each load rather than updating it, and registers this fragment for
     * tile clicks.
     */
    public void showUserApps(AppInfoList appInfoList) {
        this.userAppsList = appInfoList.getAppInfoList();
        gridView.setAdapter(new ProductsGridViewAdapter(userAppsList));
        gridView.setOnItemClickListener(this);
    }

    /**
     * Builds four parallel string lists from catalogue apps the user does not already have, then
     * hands them to AllAppsListActivity. The lists stay index-aligned because they are appended
     * together. For example, with user signs {3, 7} and catalogue signs {3, 5, 7, 9}, the lists
     * hold entries for "5" and "9" at indexes 0 and 1.
     */
    public void showAllApps(AppInfoList appInfoList) {

        ArrayList<String> appSignList = new ArrayList<String>();
        ArrayList<String> appIconList = new ArrayList<String>();
        ArrayList<String> appNameList = new ArrayList<String>();
        ArrayList<String> appCompanyList = new ArrayList<String>();
        // This local set of Integer signs shadows the appSign String field within this method.
        Set<Integer> appSign = new HashSet<Integer>();

        // With no user list loaded yet, nothing is filtered and the whole catalogue is passed on.
        if (null != userAppsList) {
            for (AppInfo userAppsInfo : userAppsList) {
                appSign.add(userAppsInfo.getAppsign());
            }
        }

        /**
         * 将appinfolist中的数据一个一个加入到序列列表中
         * 添加时候先判断是否已经加入
         */
        for (AppInfo appInfo : appInfoList.getAppInfoList()) {
            if (!appSign.contains(appInfo.getAppsign())) {
                // The sign is turned into a String for the Bundle, and onActivityResult parses it
                // back with Integer.parseInt.
                appSignList.add("" + appInfo.getAppsign());
                appIconList.add(appInfo.getStrIconLink());
                appNameList.add(appInfo.getStrAppName());
                appCompanyList.add(appInfo.getStrWhichCompany());
            }
        }
        Intent appsListintent = new Intent(getActivity(), AllAppsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("appSignList", appSignList);
        bundle.putStringArrayList("appIconList", appIconList);
        bundle.putStringArrayList("appNameList", appNameList);
        bundle.putStringArrayList("appCompanyList", appCompanyList);
        appsListintent.putExtras(bundle);
        // Request code 256 is the one matched in onActivityResult.
        this.startActivityForResult(appsListintent, 256);
    }

    public void refreshProductsView() {
        this.loadUserAppsInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 256 is handled. Its "appSign" extra must be a decimal
        // integer string, like those built in showAllApps.
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            String sign = data.getStringExtra("appSign");
            // Rejects a sign already in the user's list with a toast before any request is sent.
            for (AppInfo info : userAppsList) {
                if (info.getAppsign() == Integer.parseInt(sign)) {
                    UiTools.showToast(getActivity(), "应用已经添加");
                    return;
                }
            }
            addAppToUserView(sign);
        }
    }

    /**
     * Presents the user's apps followed by one extra add tile in the last cell.
     */
    class ProductsGridViewAdapter extends BaseAdapter {

        private List<AppInfo> appInfoList;

        ProductsGridViewAdapter(List<AppInfo> appInfolist) {
            this.appInfoList = appInfolist;
        }

        public int getCount() {
            // The extra cell is the add tile, so 4 apps give 5 cells: positions 0 to 3 are apps
            // and position 4 is the add tile. A null list gives no cells at all, not even the add
            // tile.
            return null == this.appInfoList ? 0 : this.appInfoList.size() + 1;
        }

        public Object getItem(int position) {
            // The add tile's position and any position past the list return null.
            if (null != this.appInfoList && position < this.appInfoList.size()) {
                return this.appInfoList.get(position);
            } else {
                return null;
            }
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new view on every call instead of using convertView, choosing the add layout
         * for the last position and the app layout otherwise. The holder is stored as the view's
         * tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View gridViewItem = null;
            if (null != this.appInfoList ) {
                if (this.appInfoList.size() + 1 > position){
                    ViewHolder viewHolder = new ViewHolder();
                    // The add branch fills only addPic and the app branch only productPic. The
                    // second test repeats the same condition, so each branch uses the field it
                    // set.
                    if (position == appInfoList.size()) {
                        gridViewItem = inflater.inflate(R.layout.layout_products_gridview_add_item, null);
                        viewHolder.addPic = (ImageView) gridViewItem.findViewById(R.id.iv_gridview_product_pic);
                        viewHolder.productName = (TextView) gridViewItem.findViewById(R.id.tv_gridview_product_name);
                        viewHolder.position = position;
                        gridViewItem.setTag(viewHolder);
                    }else {
                        gridViewItem = inflater.inflate(R.layout.layout_products_gridview_item, null);
                        viewHolder.productPic = (LoadableImageView) gridViewItem.findViewById(R.id.iv_gridview_product_pic);
                        viewHolder.productName = (TextView) gridViewItem.findViewById(R.id.tv_gridview_product_name);
                        viewHolder.position = position;
                        gridViewItem.setTag(viewHolder);
                    }

                    if (position == appInfoList.size()){
                        viewHolder.addPic.setImageResource(R.drawable.ic_products_add_product);
                        viewHolder.productName.setText("添加产品");
                        viewHolder.position = position;
                    }else {
                        AppInfo appInfo = this.appInfoList.get(position);
                        // The icon is loaded by link through LoadableImageView, and the name comes
                        // from the same AppInfo.
                        viewHolder.productPic.load(appInfo.getStrIconLink());
                        viewHolder.productName.setText(appInfo.getStrAppName());
                        viewHolder.position = position;
                    }
                }
            }
            return gridViewItem;
        }

    }

    /**
     * A static nested holder, so it keeps no reference to the adapter. position records which cell
     * built the view.
     */
    static class ViewHolder {
        LoadableImageView productPic;
        ImageView addPic;
        TextView productName;
        int position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //为添加按钮绑定事件, 并且条转到添加产品的界面
        if (position + 1 == gridView.getCount()){
            getAllAppsList();
        }else {
            AppInfo info = userAppsList.get(position);
            // isOutside picks the action: 0 opens HealthManagerActivity, 2 shows getNewhintinfo in
            // a one-button dialog, and any other value is treated as an external package.
            if (info.getIsOutside() == 0) {
                Intent intent = new Intent(getActivity(),HealthManagerActivity.class);
                startActivity(intent);
            }else if (info.getIsOutside() == 2){
                showAlertDialog(info.getNewhintinfo());
            }else {
                PackageManager pm = getActivity().getPackageManager();
                String packageUrl = info.getStrInsideLink();
                // TextUtils.split takes a regular expression, hence the escaped pipe. When there
                // are at least two fields the second is the package name, for example
                // "a|com.example.app" gives "com.example.app". Otherwise the whole link is used.
                String[] packageUrls = TextUtils.split(packageUrl,"\\|");
                String packageName;
                if (null != packageUrls && packageUrls.length >= 2){
                    packageName = packageUrls[1];
                }else {
                    packageName = packageUrl;
                }
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, which moves control to the download branch.
                    pm.getPackageInfo(packageName,0);
                    Intent intent = pm.getLaunchIntentForPackage(packageName);
                    // The launched app receives the stored login account and the MD5 string of the
                    // stored password as extras.
                    intent.putExtra("useraccount", Cookies.getLoginAccount());
                    intent.putExtra("userpass", EncryptionUtil.getMD5Str(Cookies.getLoginPassword()));
                    startActivity(intent);
                }catch (PackageManager.NameNotFoundException e) {
                    String urlStr = info.getStrOutLink();
                    // The out link is split the same way. Its second field is the download URL,
                    // and with fewer than two fields no dialog is shown.
                    String[] urls = TextUtils.split(urlStr,"\\|");
                    if (urls.length > 1) {
                        String url = urls[1];
                        Bundle bundle = new Bundle();
                        bundle.putString("url",url);
                        bundle.putString("AppName",info.getStrAppName());
                        XActionDialogFragment downloadDialog = new DownloadDialogFragment();
                        // The URL and name go into arguments rather than fields, so a recreated
                        // dialog still has them.
                        downloadDialog.setArguments(bundle);
                        downloadDialog.show(getFragmentManager(), null);
                    }

                }

            }

        }

    }

    /** A named class, so that the fragment manager can create it again when the screen is restored. */
    public static class DownloadDialogFragment extends XActionDialogFragment {
        /**
         * Reads the URL and app name saved in the arguments by onItemClick, then starts
         * ApkDownloadTask with them.
         */
        @Override
        protected void onConfirmButtonClick() {
            String url = getArguments().getString("url");
            String appName = getArguments().getString("AppName");
            ApkDownloadTask task = new ApkDownloadTask(getActivity());
            task.download(url,appName);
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

    /**
     * Passes the text through the arguments under "content", the key that
     * AlertDialogFragment.onCreateContent reads back.
     */
    private void showAlertDialog(String info) {
        Bundle bundle = new Bundle();
        bundle.putString("content", info);
        XActionDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(bundle);
        fragment.show(this.getFragmentManager(),null);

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
            // No title is supplied, so the dialog carries only the content text.
            return null;
        }

        @Override
        protected String onCreateContent() {
            // Returns the hint text placed in the arguments by showAlertDialog.
            return getArguments().getString("content");
        }

        @Override
        protected boolean isShowCancelButton() {
            return false;
        }
    }


}
