/*
 * Stores a PrivilegeInfo on a view under the privilege_tag key and later reads it back to decide
 * whether a click first needs a server check. setPrivilege hides the view when the code is "0" and
 * shows it otherwise. isRequestPrivilege and getPrivilegeIndex read that tag, so setPrivilege must
 * run first, or they return false and -1. asyncRequestForPrivilege runs requestForPrivilege in a
 * background task and tells the listener whether the server answered "success".
 */
package com.ixtalin.t1ool.extentions.controlcenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ixtalin.app.lib.privilege.PrivilegeInfo;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.http.ServerUrlConstants;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 判断是否需要请求权限的工具类
 */
public class PrivilegeController {

    /**
     * 设置菜单的可见性
     */
    public static void setPrivilege(View viewId, PrivilegeInfo privilegeInfo)
    {
        // With a null view or null info, the view keeps its visibility and gets no tag.
        if(viewId == null || privilegeInfo==null)
        {
            return;
        }
        // A null code matches neither "0" nor "2", so the view is shown.
        String privilegeStr =  privilegeInfo.getPrivilege();

        if("0".equals(privilegeStr))//不可见
        {
            viewId.setVisibility(View.GONE);
            // Each branch stores the info, so the readers below work whatever the code is.
            viewId.setTag(R.id.privilege_tag,privilegeInfo);
        }
        else if("2".equals(privilegeStr))//可见并且还权限需要请求
        {
            viewId.setVisibility(View.VISIBLE);
            viewId.setTag(R.id.privilege_tag,privilegeInfo);
        }
        else//可见
        {
            // Codes other than "0" and "2" behave like "2" for visibility, but isRequestPrivilege
            // returns false for them.
            viewId.setVisibility(View.VISIBLE);
            viewId.setTag(R.id.privilege_tag,privilegeInfo);
        }
    }

    /**
     * 判断是否需要因为权限请求过的度其内容进行点击处理
     */
    public static boolean isRequestPrivilege(View viewId)
    {
        boolean isAPrivilegeView = false;
        if(viewId != null) {
            PrivilegeInfo info = (PrivilegeInfo) viewId.getTag(R.id.privilege_tag);
            if (info != null) {
                String privilegeStr = info.getPrivilege();
                // Only the exact code "2" counts; an untagged view or a null code gives false.
                if (privilegeStr != null && privilegeStr.equals("2")) {
                    isAPrivilegeView = true;
                }
            }
        }
        return isAPrivilegeView;
    }

    /**
     * 获得本权限tag在权限列表的index
     */
    public static int  getPrivilegeIndex(View viewId){
        // -1 means the view is null or carries no privilege tag.
        int index =-1;
        if(viewId != null){
            PrivilegeInfo info = (PrivilegeInfo) viewId.getTag(R.id.privilege_tag);
            if(info != null){
                index = info.getIndex();
            }
        }
        return index;
    }


    /**
     * 异步请求是否有权限
     */
    public static void asyncRequestForPrivilege(Activity mAc, final String index, final OnRequestPrivilegeFinishListener listener)
    {
        PostGetTask<CommonInfo> task = new PostGetTask<CommonInfo>(mAc, R.string.loading, 0, false, true, false) {

            @Override
            protected CommonInfo doBackgroudJob()
                    throws Exception {
                return PrivilegeController.requestForPrivilege(index);
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result)
                    throws Exception {

                if (result != null) {
                    // The ret field is trimmed and compared case-insensitively; any other value
                    // shows the server's info text and reports false.
                    if (result.getRet().trim().equalsIgnoreCase("success")) {
                        listener.onRequestFinished(true);
                    } else {
                        UiTools.showToast(activity.get(), result.getInfo());
                        listener.onRequestFinished(false);
                    }
                } else {
                    UiTools.showToast(activity.get(), "请求失败");
                    listener.onRequestFinished(false);
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                // Failures not handled in doPostJob also report false to the listener.
                UiTools.showToast(activity.get(), "请求失败");
                listener.onRequestFinished(false);
            }
        };
        task.execute();
    }

    /**
     * 同步请求是否有权限
     */
    public static CommonInfo requestForPrivilege(String index) throws Exception {
        CommonInfo info = null;
        // A null or empty index skips the request, and null is returned.
        if (!TextUtils.isEmpty(index)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("tag", "lxmSchool");
            params.put("command", "querycanuse");
            // Concatenating with "" turns the user id into a string parameter.
            params.put("userid", Cookies.getUserId() + "");
            params.put("index", index);
            // The parameters go to the other base URL, and the JSON reply is parsed into a
            // CommonInfo.
            JSONObject json = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), params);
            info = CommonInfo.createProfile(json);
        }
        return info;
    }

    /**
     * 请求权限的回调
     */
    public interface OnRequestPrivilegeFinishListener
    {
        /**
         * isSuccess is true only when the server's ret was "success".
         */
        public void onRequestFinished(boolean isSuccess);
    }
}
