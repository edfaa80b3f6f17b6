/*
 * Shows or hides views according to a PrivilegeInfo code and stores that info on the view under
 * R.id.privilege_tag, so later code can read it back from the view alone. isRequestPrivilege and
 * getPrivilegeIndex read that tag, so they only report real values after setPrivilege has run on
 * the same view. asyncRequestForPrivilege runs the blocking requestForPrivilege on a background
 * task with a loading message, then reports to the listener whether the server's ret field is
 * "success".
 */
package com.elvavik.prescholleducation.privilege;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elvavik.prescholleducation.activity.R;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.http.HttpMgr;
import com.elvavik.prescholleducation.utils.UiTools;
import com.ixtalin.app.lib.privilege.PrivilegeInfo;

import java.util.HashMap;

public class PrivilegeController {

    /**
     * Only code "0" hides the view; "2" and every other value, including null, make it visible.
     * All three branches store the info as the tag. A null view or null info leaves the view and
     * any earlier tag unchanged.
     */
    public static void setPrivilege(View view, PrivilegeInfo info) {
        if (view != null && info != null) {
            String privilege = info.getPrivilege();
            if ("0".equals(privilege)) {
                view.setVisibility(View.GONE);
                view.setTag(R.id.privilege_tag, info);
            } else if ("2".equals(privilege)) {
                view.setVisibility(View.VISIBLE);
                view.setTag(R.id.privilege_tag, info);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setTag(R.id.privilege_tag, info);
            }
        }
    }

    /**
     * True only when the tag holds a PrivilegeInfo whose code is exactly "2". A missing tag, a
     * null code or any other code gives false.
     */
    public static boolean isRequestPrivilege(View view) {
        boolean result = false;
        if (view != null) {
            PrivilegeInfo info = (PrivilegeInfo) view.getTag(R.id.privilege_tag);
            if (info != null) {
                String privilegeStr = info.getPrivilege();
                if (privilegeStr != null) {
                    if (privilegeStr.equals("2")) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /** 需要设置在 tag中，tag是setPrivilege方法设置的，可能需要修改*/
    public static int getPrivilegeIndex(View view) {
        // -1 is returned for a null view or when no info was tagged, so callers can tell that case
        // apart from a real index.
        int result = -1;
        if (view != null) {
            PrivilegeInfo info = (PrivilegeInfo) view.getTag(R.id.privilege_tag);
            if (info != null) {
                result = info.getIndex();
            }
        }
        return result;
    }

    /**
     * Any failure ends with the listener receiving false: a reply that is not "success" shows its
     * info text in an alert, while a null reply or an exception shows a toast.
     */
    public static void asyncRequestForPrivilege(Activity activity,
                                                final String index, final OnRequestPrivilegeFinishListener listener) {
        new PostGetTask<ResultInfo>(activity, R.string.loading, 0, false, true, false) {

            @Override
            protected ResultInfo doBackgroudJob() throws Exception {
                return requestForPrivilege(index);
            }

            @Override
            protected void doPostJob(Exception e, ResultInfo result) throws Exception {
                if (result != null) {
                    // The ret value is trimmed and compared without regard to case, so " SUCCESS "
                    // also counts as success.
                    if (result.getRet().trim().equalsIgnoreCase("success")) {
                        listener.onRequestFinished(true);
                    } else {
                        UiTools.showSimpleAlert(result.getInfo(), activity.get());
                        listener.onRequestFinished(false);
                    }
                } else {
                    // An empty index makes requestForPrivilege return null without a request, so
                    // the flow ends here.
                    UiTools.showToast(activity.get(), "请求失败");
                    listener.onRequestFinished(false);
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(activity.get(), "请求失败");
                listener.onRequestFinished(false);
            }

        }.execute();
    }

    /**
     * Blocking network call, meant for the background job. It sends the fixed tag and command with
     * the current user id and the given index to the WebSvrOther address, then parses the JSON
     * reply with ResultInfo.createProfile. It returns null and sends nothing when the index is
     * null or empty.
     */
    public static ResultInfo requestForPrivilege(String index) throws Exception {
        if (TextUtils.isEmpty(index)) {
            return null;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "lxmSchool");
        params.put("command", "querycanuse");
        params.put("userid", Cookies.getUserId() + "");
        params.put("index", index);
        ResultInfo ret = ResultInfo.createProfile(HttpMgr.getInstance().getJson(Cookies.getWebSvrOther(), params));
        return ret;
    }

    public interface OnRequestPrivilegeFinishListener {
        public void onRequestFinished(boolean success);
    }
}
