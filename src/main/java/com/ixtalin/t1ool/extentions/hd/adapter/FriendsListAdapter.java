/*
 * Supplies the rows of a contact list. Each PersonBriefInfo in the held list becomes one
 * hd_contacts_item row that shows avatar, name, school and gender. The list passed to the
 * constructor or to setmFriendsList is used as it is, so later changes to it appear once the host
 * calls notifyDataSetChanged. Rows are recycled through a ViewHolder kept in each row's tag, and
 * the row's check box is shown or hidden by the flag given at construction.
 */
package com.ixtalin.t1ool.extentions.hd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.RoundCornerImageView;
import com.ixtalin.t1ool.extentions.hd.data.PersonBriefInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表适配器
 * 
 * <pre>
 * 1.实现{@link BaseAdapter}接口
 * 2.重写各个接口，实现数据加载。
 * </pre>
 * 
 */
public class FriendsListAdapter extends BaseAdapter
{

    /**
     * 上下文对象
     */
    private Context                 mContext;

    /**
     * 联系人列表
     */
    private List<PersonBriefInfo> mFriendsList = new ArrayList<PersonBriefInfo>();


    /**
     * Set only in the constructor and read when a row is first inflated, to show or hide that
     * row's check box.
     */
    private boolean isCheckable = false;

    /**
     * 构造函数
     * 
     * @param _context
     * @param _friendsList
     * @param _isCheckable
     */
    public FriendsListAdapter(Context _context, List<PersonBriefInfo> _friendsList,
                              boolean _isCheckable)
    {
        mContext = _context;
        mFriendsList = _friendsList;
        this.isCheckable = _isCheckable;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the list view never asks getView for a row that
        // would index it.
        return mFriendsList == null ? 0 : mFriendsList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mFriendsList == null ? null : mFriendsList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so row ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vHolder;
        if (convertView == null)
        {
            // Only a new row is inflated and looked up. A recycled convertView reuses the holder
            // stored in its tag, which skips the findViewById calls.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hd_contacts_item, null);

            vHolder = new ViewHolder();
            vHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            vHolder.headPhotoImg = (RoundCornerImageView) convertView.findViewById(R.id.head_photo);
            vHolder.nickNameTV = (TextView) convertView.findViewById(R.id.nick_name);
            vHolder.genderImg = (ImageView) convertView.findViewById(R.id.gender);
            vHolder.placeTV = (TextView) convertView.findViewById(R.id.place);

            // Visibility is decided only at inflation, so a recycled row keeps the setting it was
            // created with. This stays consistent because isCheckable never changes after
            // construction.
            if (!this.isCheckable)
            {
                vHolder.checkBox.setVisibility(View.GONE);
            }
            else{
                vHolder.checkBox.setVisibility(View.VISIBLE);
            }

            convertView.setTag(vHolder);

        } else
        {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // Each field below is written only when the item has a value, so a reused row keeps the
        // previous item's avatar, name or school when this item has none.
        final PersonBriefInfo userInfoNode = mFriendsList.get(position);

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

        // A getIsFemale value of 1 selects hd_male and 2 selects hd_female. Any other value leaves
        // the gender image as it was.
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

    /**
     * Returns the live list rather than a copy, so edits made through it change what the adapter
     * shows.
     */
    public List<PersonBriefInfo> getmFriendsList()
    {
        return mFriendsList;
    }

    public void setmFriendsList(List<PersonBriefInfo> mFriendsList)
    {
        this.mFriendsList = mFriendsList;
    }

    static class ViewHolder
    {
        public CheckBox checkBox;
        public RoundCornerImageView headPhotoImg; // 联系人头像
        public TextView nickNameTV;
        public TextView placeTV; // 学校名字
        public ImageView genderImg; // 性别
    }
}
