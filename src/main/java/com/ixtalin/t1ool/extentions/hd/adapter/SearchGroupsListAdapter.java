/*
 * Shows group search results and lets the user pick at most one of them with a tick image on each
 * row. checkedIndex holds the picked position (-1 for none), and checkedViewRef weakly holds the
 * view currently drawn as picked. getView restores the tick from checkedIndex on every bind, and
 * onClick, shared by all rows, moves it. getCheckedIndex and getCheckedItem let the host read the
 * pick.
 */
package com.ixtalin.t1ool.extentions.hd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.RoundCornerImageView;
import com.ixtalin.t1ool.extentions.hd.data.SeachGroupInfos;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索群组
 * <p/>
 * <pre>
 * 1.实现{@link BaseAdapter}接口
 * 2.重写各个接口，实现数据加载。
 * </pre>
 * <p/>
 *
 */
public class SearchGroupsListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 群组列表
     */
    private List<SeachGroupInfos.GroupBriefInfo> mGroupsList = new ArrayList<>();
    /**
     * Weak so a row view that has scrolled away is not kept alive. Once that view is collected,
     * onClick simply has no old view to clear.
     */
    private WeakReference<View> checkedViewRef;
    /**
     * -1 means no group is picked.
     */
    private int checkedIndex = -1;

    /**
     * 构造函数
     *
     * @param _context
     * @param list
     */
    public SearchGroupsListAdapter(Context _context, List<SeachGroupInfos.GroupBriefInfo> list) {
        mContext = _context;
        this.mGroupsList = list;
    }

    /**
     * Replaces the list rather than appending to it, and neither notifies nor resets checkedIndex.
     * getCheckedItem's bounds check covers a pick that lies beyond the new size.
     */
    public void addAll(List<SeachGroupInfos.GroupBriefInfo> dataList) {
        this.mGroupsList = dataList;
    }

    @Override
    public int getCount() {
        return mGroupsList == null ? 0 : mGroupsList.size();
    }

    @Override
    public SeachGroupInfos.GroupBriefInfo getItem(int position) {
        return mGroupsList == null ? null : mGroupsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView == null) {
            // Inflating against parent with attach set to false gives the row the parent's layout
            // params without adding it to the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hd_layout_search_groups_item, parent, false);

            vHolder = new ViewHolder();
            vHolder.checkBox = (ImageView) convertView.findViewById(R.id.check);
            vHolder.headPhotoImg = (RoundCornerImageView) convertView.findViewById(R.id.head_photo);
            vHolder.nickNameTV = (TextView) convertView.findViewById(R.id.tv_group_name);
            vHolder.desTV = (TextView) convertView.findViewById(R.id.tv_des);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        final SeachGroupInfos.GroupBriefInfo userInfoNode = mGroupsList.get(position);

        // 群头像
        if (!TextUtils.isEmpty(userInfoNode.getStrPicLink()))
            vHolder.headPhotoImg.load(userInfoNode.getStrPicLink());
        else
            vHolder.headPhotoImg.load("");

        // 群昵称
        if (userInfoNode.getStrGroupName() != null) {
            vHolder.nickNameTV.setText(userInfoNode.getStrGroupName());
        }

        // 群描述
        if (userInfoNode.getStrGroupDes() != null) {
            vHolder.desTV.setText(userInfoNode.getStrGroupDes());
        }

        // Selection is redrawn from checkedIndex on every bind, and the weak reference is pointed
        // at whichever view now shows the picked row, so a later tap on another row clears the
        // right view.
        if (checkedIndex == position) {
            vHolder.checkBox.setSelected(true);
            checkedViewRef = new WeakReference<View>(vHolder.checkBox);
        } else {
            vHolder.checkBox.setSelected(false);
        }
        // onClick reads this Integer tag back as the row's position. It is rewritten on each bind
        // because the view may now show a different row.
        vHolder.checkBox.setTag(position);
        vHolder.checkBox.setOnClickListener(this);

        return convertView;
    }


    public int getCheckedIndex() {
        return checkedIndex;
    }

    public SeachGroupInfos.GroupBriefInfo getCheckedItem() {
        // Returns null for -1 and for an index past the current list, for example 5 after the list
        // shrank to 3 items.
        if (checkedIndex >= 0 && checkedIndex < getCount()) {
            return getItem(checkedIndex);
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        // The previous pick's view is cleared first, whichever branch follows.
        if (null != checkedViewRef && null != checkedViewRef.get()) {
            checkedViewRef.get().setSelected(false);
        }
        int index = (int) v.getTag();
        // Tapping the picked row again clears the pick, and tapping another row moves it. With row
        // 2 picked, tapping row 2 gives -1, while tapping row 4 gives 4 and ticks only row 4's
        // view.
        if (checkedIndex == index) {
            checkedIndex = -1;
            checkedViewRef = null;
        } else {
            checkedIndex = index;
            v.setSelected(true);
            checkedViewRef = new WeakReference<>(v);
        }
    }

    static class ViewHolder {
        public ImageView checkBox;
        public RoundCornerImageView headPhotoImg;       // 群头像
        public TextView nickNameTV;
        public TextView desTV;
    }
}
