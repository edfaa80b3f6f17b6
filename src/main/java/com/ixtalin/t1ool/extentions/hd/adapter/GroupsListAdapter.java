/*
 * Fills a list view with group rows. Each GroupBriefInfo in the held list puts its name,
 * description and avatar into one hd_groups_item row. The constructor's list is kept by reference,
 * and row views are reused through a ViewHolder stored in each row's tag.
 */
package com.ixtalin.t1ool.extentions.hd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.RoundCornerImageView;
import com.ixtalin.t1ool.extentions.hd.data.GroupBriefInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表适配器
 * 
 * <pre>
 * 1.实现{@link BaseAdapter}接口
 * 2.重写各个接口，实现数据加载。
 * </pre>
 * 
 *
 */
public class GroupsListAdapter extends BaseAdapter
{
    /**
     * 上下文对象
     */
    private Context                  mContext;

    /**
     * 群组对象列表
     */
    private List<GroupBriefInfo> mGroupsList = new ArrayList<GroupBriefInfo>();

    /**
     * 构造函数
     * 
     * @param _context
     * @param _groupsList
     */
    public GroupsListAdapter(Context _context, List<GroupBriefInfo> _groupsList)
    {
        mContext = _context;
        mGroupsList = _groupsList;
    }

    @Override
    public int getCount()
    {
        // A null list reads as zero rows, which keeps getView from indexing it.
        return mGroupsList == null ? 0 : mGroupsList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mGroupsList == null ? null : mGroupsList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Returns 0 for every position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vHolder;
        // Inflation and the three findViewById lookups run only for a new row. Recycled rows take
        // their holder from the tag set below.
        if (convertView == null)
        {
            // 读取群组项布局文件
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hd_groups_item, null);

            // 初始化相关View
            vHolder = new ViewHolder();
            vHolder.headImageView = (RoundCornerImageView) convertView.findViewById(R.id.head_photo);
            vHolder.groupName = (TextView) convertView.findViewById(R.id.group_name);
            vHolder.groupDes = (TextView) convertView.findViewById(R.id.group_des);

            convertView.setTag(vHolder);
        }
        else
        {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // 对象获取
        final GroupBriefInfo groupNode = mGroupsList.get(position);

        // 群组名称
        if (groupNode.getStrGroupName() != null)
        {
            // Name and description are set only when non-null, and the avatar only when its link
            // is non-empty. A reused row can therefore still show values from the group it
            // displayed before.
            vHolder.groupName.setText(groupNode.getStrGroupName());
        }

        // 群描述
        if (groupNode.getStrGroupDes() != null)
        {
            vHolder.groupDes.setText(groupNode.getStrGroupDes());
        }

        // 群组头像
        if (!TextUtils.isEmpty(groupNode.getStrPicLink()))
            vHolder.headImageView.load(groupNode.getStrPicLink());

        return convertView;
    }

    // 数据项复用容器
    private static class ViewHolder
    {
        /**
         * Held in the row's tag so each bind can skip the view lookups.
         */
        public RoundCornerImageView headImageView;    // 群头像
        public TextView              groupName; // 群组名称
        public TextView              groupDes; // 群简介
    }

}
