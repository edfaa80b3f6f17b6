/*
 * Lists the renewal options for one product and reports a completed renewal. onCreateView reads
 * uniqueSign and productUid from the arguments and starts fetching the options. showRenewList then
 * binds them as one text row each. sendRenewSuccess posts renewUnitSign together with both ids and
 * closes the hosting activity on success. renewUnitSign starts as "".
 */
package com.ixtalin.t1ool.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.RenewInfo;
import com.ixtalin.t1ool.model.RenewInfoList;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.List;

public class RenewFrament extends Fragment{

    private ListView renewListView;
    private String uniqueSign;
    private String productUid;
    private String renewUnitSign;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_renew,container,false);
        renewListView = (ListView) rootView.findViewById(R.id.lv_renew_list);
        // Arguments must be set before the fragment's view is created; getArguments() returns null
        // otherwise and this line throws.
        uniqueSign = getArguments().getString("uniqueSign");
        productUid = getArguments().getString("productUid");
        renewUnitSign = "";
        ((TextView)rootView.findViewById(R.id.tv_title)).setText("续费");
        // Finishes the whole hosting activity, not just this fragment.
        rootView.findViewById(R.id.btn_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Loading starts in onCreateView, so it runs once per view creation rather than on every
        // resume.
        getRenewList();
        return rootView;
    }

    /**
     * A "success" result shows a toast and fills the list. A ResultException shows its message and
     * stops; other exceptions are rethrown for dealUnhandleException, which shows the same failure
     * text.
     */
    private void getRenewList(){
        LoadableAsyncTask<Void,Void,RenewInfoList> task = new LoadableAsyncTask<Void, Void, RenewInfoList>(
                this.getActivity(),R.string.progress_get_renew_info,0,false,true,false
        ) {
            @Override
            protected RenewInfoList doBackgroudJob() throws Exception {
                return CommonProcessor.getInstance().getRenewInfoList(uniqueSign);
            }

            @Override
            protected void doPostJob(Exception e, RenewInfoList result) throws Exception {
                if (null != result && result.getRet().equals("success")){
                    UiTools.showToast(RenewFrament.this.getActivity(),"获取续费信息成功");
                    showRenewList(result.getRenewunitList());

                }else if (e instanceof ResultException){
                    UiTools.showToast(RenewFrament.this.getActivity(),"获取续费信息失败" + "[信息" + e.getMessage() + "]");
                    return;
                }else{
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(RenewFrament.this.getActivity(),"获取续费信息失败" + "[信息" + e.getMessage() + "]");
            }
        };
        task.execute();
    }

    /**
     * On success it closes the activity, so the user leaves the screen only after the server
     * accepts the report. Failures follow the same toast pattern as getRenewList.
     */
    private void sendRenewSuccess(){
        LoadableAsyncTask<Void,Void,CommonInfo> task = new LoadableAsyncTask<Void, Void, CommonInfo>(
                this.getActivity(),R.string.progress_update_renew_info,0,false,true,false
        ) {
            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return CommonProcessor.getInstance().getRenewSuccess(renewUnitSign,uniqueSign,productUid);
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {
                if (null != result && result.ret.equals("success")){
                    UiTools.showToast(RenewFrament.this.getActivity(),"续费成功信息发送成功");
                    RenewFrament.this.getActivity().finish();
                }else if (e instanceof ResultException){
                    UiTools.showToast(RenewFrament.this.getActivity(),"续费成功信息发送失败" + "[信息" + e.getMessage() + "]");
                    return;
                }else {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(RenewFrament.this.getActivity(),"续费成功信息发送失败" +"[信息"+e.getMessage()+"]");
            }
        };
        task.execute();
    }

    /**
     * units must not be null, because getCount and getView read it directly. Rows reuse
     * convertView, since every row is the single TextView from simple_list_item_1.
     */
    private void showRenewList(final List<RenewInfo> units){
        renewListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return units.size();
            }

            @Override
            public Object getItem(int position) {
                return units.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView != null ? (TextView) convertView : (TextView) LayoutInflater
                        .from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                RenewInfo info = units.get(position);
                // Each row text joins the unit's name and its getiRenewPice amount inside a fixed
                // sentence.
                view.setText("购买" + info.getStrName() + "使用权限需花费" + info.getiRenewPice() + "元");
                return view;
            }
        });
    }


}
