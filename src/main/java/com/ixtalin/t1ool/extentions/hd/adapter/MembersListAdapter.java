/*
 * Shows a group's members, minus the group creator, as hd_members_item rows and lets the creator
 * remove members. The constructor strips the creator's entry from the passed list. Each bound row
 * gets a delete button that is visible only when the logged-in user id from Cookies equals the
 * creator id. Tapping it opens a yes/no dialog, and yes starts a background deleteGroupMember
 * request through UserProfileProcessor. On success the member is dropped from the list, the view
 * is refreshed and isChanged is set, so callers can learn from getChangedStatus that membership
 * changed.
 */
package com.ixtalin.t1ool.extentions.hd.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.RoundCornerImageView;
import com.ixtalin.t1ool.extentions.hd.data.PersonBriefInfo;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员列表适配器
 * 
 * <pre>
 * 1.实现{@link BaseAdapter}接口
 * 2.重写各个接口，实现数据加载。
 * </pre>
 * 
 *
 */
public class MembersListAdapter extends BaseAdapter
{
    /**
     * 上下文对象
     */
    private Context                 mContext;

    /**
     * 成员列表
     */
    private List<PersonBriefInfo> mMembersList = new ArrayList<PersonBriefInfo>();

    /**
     * -1 means no creator is known, in which case removeOwnerData keeps every entry. The value
     * also decides whether the delete button is shown.
     */
    private int mCreatorId = -1;
    /**
     * Group id sent with each delete request.
     */
    private String strGroupid = "";
    /**
     * Becomes true after the first successful removal and is never reset.
     */
    private boolean isChanged = false;

    /**
     * 构造函数
     * 
     * @param _context
     * @param _membersList
     * @param creatorId
     * @param strGroupid
     */
    public MembersListAdapter(Context _context, List<PersonBriefInfo> _membersList, int creatorId,String strGroupid)
    {
        mContext = _context;
        this.mMembersList = _membersList;
        this.mCreatorId = creatorId;
        this.strGroupid = strGroupid;
        // Works on the caller's own list object, so the creator's entry is removed from that list
        // as well.
        removeOwnerData();
    }

    private void removeOwnerData() {
        for(int i=0 ; i<mMembersList.size() ;i++){
            // Entries whose user id equals mCreatorId are removed. With mCreatorId of -1 the test
            // is false and nothing is removed.
            if(mCreatorId != -1 && mMembersList.get(i).getiUserID() == mCreatorId){
                mMembersList.remove(i);
            }
        }
    }

    @Override
    public int getCount()
    {
        return mMembersList == null ? 0 : mMembersList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mMembersList == null ? null : mMembersList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hd_members_item, null);

            vHolder = new ViewHolder();
            vHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            vHolder.headPhotoImg = (RoundCornerImageView) convertView.findViewById(R.id.head_photo);
            vHolder.nickNameTV = (TextView) convertView.findViewById(R.id.nick_name);
            vHolder.genderImg = (ImageView) convertView.findViewById(R.id.gender);
            vHolder.placeTV = (TextView) convertView.findViewById(R.id.place);
            vHolder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete_member);

            convertView.setTag(vHolder);

        } else
        {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // A new listener is bound on each call and captures this row's current position, so a
        // recycled button does not keep the position of the row it showed before.
        vHolder.btnDelete.setOnClickListener(new MyListener(position));
        final PersonBriefInfo userInfoNode = mMembersList.get(position);

        // Only the creator sees the delete button. INVISIBLE, not GONE, keeps the button's space,
        // so the row layout is the same in both cases.
        if(!isTeacher(mCreatorId)){
            vHolder.btnDelete.setVisibility(View.INVISIBLE);
        }else {
            vHolder.btnDelete.setVisibility(View.VISIBLE);
        }

        // 好友头像
        if (!TextUtils.isEmpty(userInfoNode.getStrPicLink()))
            vHolder.headPhotoImg.load(userInfoNode.getStrPicLink());

        // 好友昵称
        if (userInfoNode.getStrName() != null)
        {
            vHolder.nickNameTV.setText(userInfoNode.getStrName());
        }

        if (userInfoNode.getStrSchoolName() != null)
        {
            vHolder.placeTV.setText(userInfoNode.getStrSchoolName());
        }

        // 1 selects hd_male and 2 selects hd_female. Other values leave the image as it was.
        if (userInfoNode.getIsFemale() == 1)
        {
            vHolder.genderImg.setImageResource(R.drawable.hd_male);
        }
        else if (userInfoNode.getIsFemale() == 2)
        {
            vHolder.genderImg.setImageResource(R.drawable.hd_female);
        }

        return convertView;
    }

    public List<PersonBriefInfo> getmMembersList()
    {
        return mMembersList;
    }

    /**
     * Replaces the list without running removeOwnerData or notifyDataSetChanged, so the new list
     * is shown as given once the host refreshes.
     */
    public void setmFriendsList(List<PersonBriefInfo> mMembersList)
    {
        this.mMembersList = mMembersList;
    }


    /**
     * 删除群聊成员
     * @param groupId
     * @param userId
     */
    private void deleteGroupMember(final String groupId, final String userId) {

        // The context is cast to Activity here and in the background call, so the adapter must be
        // built with an Activity.
        new DefaultLoadableAsyncTask<Void, Void, Boolean>((Activity) mContext) {
            @Override
            protected Boolean doBackgroudJob() throws Exception {
                return UserProfileProcessor.getInstance().deleteGroupMember((Activity) mContext, groupId, userId);
            }

            @Override
            protected void doPostJob(Exception unhandledException,
                                     Boolean result) throws Exception {
                // Success needs a non-null true result. A false or null result with no exception
                // does nothing, while an exception from the background job is rethrown from here.
                if (result != null && result.equals(true)) {
                    if(!isChanged){
                        isChanged = true;
                    }
                    // userId arrived as the decimal string of the int id, so parsing it gives the
                    // same id back, for example 1024 becomes "1024" and then 1024 again.
                    refreshListDelete(Integer.parseInt(userId));
                    UiTools.showToast(mContext, "移除成功");
                } else if (unhandledException != null) {
                    throw unhandledException;
                }
            }

            @Override
            protected void dealUnhandleException(Exception unHandledException) {
            }
        }.execute();
    }

    private void refreshListDelete(int userId) {
        // Removes only the first matching member and notifies once. If no member matches, neither
        // the list nor the view changes.
        for(int i=0;i<mMembersList.size();i++){
            if(mMembersList.get(i).getiUserID()==userId){
                mMembersList.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public Boolean getChangedStatus(){
        return isChanged;
    }

    /**
     * True when the logged-in user is the creator. With creatorId -1 it is true only if Cookies
     * reports -1.
     */
    private Boolean isTeacher(int creatorId){
        int userId = Cookies.getUserId();
        if(userId == creatorId){
            return true;
        }else{
            return false;
        }
    }

    static class ViewHolder
    {
        public CheckBox checkBox;
        public RoundCornerImageView headPhotoImg;       // 联系人头像
        public TextView nickNameTV;
        public TextView placeTV;                        // 学校名字
        public ImageView genderImg;                 // 性别
        public Button btnDelete;
    }

    // 侦听器
    private class MyListener implements View.OnClickListener
    {
        /**
         * Position captured when the row was bound and read at click time.
         */
        int mPosition;

        public MyListener(int inPosition)
        {
            mPosition = inPosition;
        }

        @Override
        public void onClick(View v)
        {
            // The member is looked up when the button is tapped, before the dialog opens, so the
            // id sent is the one at mPosition at that moment.
            final PersonBriefInfo userInfoNode = mMembersList.get(mPosition);


            new AlertDialog.Builder(mContext).setTitle("提醒").setMessage("您是否确定要移除这个成员？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            Log.i("devuser.userid", String.valueOf(userInfoNode.getiUserID()));
                            // The request runs only after the user confirms with the positive
                            // button. The negative button has no listener and only dismisses the
                            // dialog.
                            deleteGroupMember(strGroupid, String.valueOf(userInfoNode.getiUserID()));

                        }
                    }).setNegativeButton("否", null).show();

        }

    }

}
