/*
 * Lists pending requests of two kinds in one view. Each Pair's first value says whether its second
 * value is a PersonBriefInfo friend request (true) or an AddGroupRequestInfo group-join request
 * (false). getView casts the second value by that flag and fills the shared
 * hd_requesting_friend_item layout, appending a request phrase to the sender's name. Each row's
 * handle-message view passes its tap, with the row position, to the IItermClickListener registered
 * through setItemClickListener, which leaves acting on the request to the host.
 */
package com.ixtalin.t1ool.extentions.hd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.RoundCornerImageView;
import com.ixtalin.t1ool.extentions.hd.data.AddGroupRequestInfo;
import com.ixtalin.t1ool.extentions.hd.data.PersonBriefInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证列表适配器
 * 
 * <pre>
 *      本适配器专用于验证类的查询,增加了对数据的封装功能. 可以同时处理对好友和群组加入的请求.
 * </pre>
 * 
 *
 */
public class RequestingFriendsAdapter extends BaseAdapter
{
    /**
     * 上下文对象
     */
    private Context                             mContext;

    /**
     * 添加请求列表
     */
    private List<Pair<Boolean,Object>>        mRequestList = new ArrayList<Pair<Boolean,Object>>();

    /**
     * 构造函数
     * 
     * @param _context
     * @param requestInfos
     */
    public RequestingFriendsAdapter(Context _context, List<Pair<Boolean,Object>> requestInfos)
    {
        mContext = _context;
        mRequestList = requestInfos;
    }

    /**
     * 设置侦听器对象
     * @param _listener
     */
    public void setItemClickListener(IItermClickListener _listener)
    {
        // Must be set before any handle-message view is tapped, since the click handler calls
        // mListener without a null check.
        mListener = _listener;
    }

    @Override
    public int getCount()
    {
        // A null list is treated as empty.
        return mRequestList == null ? 0 : mRequestList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mRequestList == null ? null : mRequestList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The same id 0 is given for each row.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder vHolder;
        if (convertView == null)
        {
            // Inflation and lookups happen once per row view. Recycled rows reuse the holder from
            // the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hd_requesting_friend_item, null);

            vHolder = new ViewHolder();
            vHolder.headPhotoImg = (RoundCornerImageView) convertView.findViewById(R.id.head_photo);
            vHolder.friendNameTV = (TextView) convertView.findViewById(R.id.friend_name);
            vHolder.signatureTV =  (TextView) convertView.findViewById(R.id.friend_signature);
            vHolder.strZoneTV = (TextView) convertView.findViewById(R.id.zone);
            vHolder.genderImg = (ImageView) convertView.findViewById(R.id.gender_img);
            vHolder.handleMessageTV = (TextView) convertView.findViewById(R.id.handle_message);

            convertView.setTag(vHolder);

        } 
        else
        {
            vHolder = (ViewHolder) convertView.getTag();
        }

        // Unboxing the first value means it must not be null. If this flag does not match the type
        // of the second value, the cast below throws ClassCastException.
        boolean isFriendReq = (boolean) mRequestList.get(position).first;
        if(isFriendReq)
        {
        final PersonBriefInfo personBriefInfo = (PersonBriefInfo) mRequestList.get(position).second;

        // 好友头像
        if (!TextUtils.isEmpty(personBriefInfo.getStrPicLink()))
            vHolder.headPhotoImg.load(personBriefInfo.getStrPicLink());

        // 好友昵称
        if (personBriefInfo.getStrName() != null)
        {
            // The sender's name is followed by a fixed friend-request phrase, so the same TextView
            // reads differently for the two request kinds.
            vHolder.friendNameTV.setText(personBriefInfo.getStrName() + "  申请加你为朋友");
        }

        // 好友的个性签名
        if(personBriefInfo.getStrSigniture() != null)
        {
            vHolder.signatureTV.setText(personBriefInfo.getStrSigniture());
        }

        //学校信息
        if(personBriefInfo.getStrSchoolName() != null)
        {
            vHolder.strZoneTV.setText(personBriefInfo.getStrSchoolName());
        }

        // 好友性别
        if (personBriefInfo.getIsFemale() == 1) // 男
        {
            // A value of 1 selects hd_male and 2 selects hd_female. Any other value leaves the
            // image as it was.
            vHolder.genderImg.setImageResource(R.drawable.hd_male);
        }
        else if (personBriefInfo.getIsFemale() == 2) // 女
        {
            vHolder.genderImg.setImageResource(R.drawable.hd_female);
        }

        }
        else
        {
            // Group-join entries use their own getters: getStrUserPicLink for the avatar,
            // getStrZone for the place text and getiFemale for gender, with the same 1/2 mapping
            // as friend requests.
            final AddGroupRequestInfo addGroupRequestInfo = (AddGroupRequestInfo) mRequestList.get(position).second;
            // 头像
            if (!TextUtils.isEmpty(addGroupRequestInfo.getStrUserPicLink()))
                vHolder.headPhotoImg.load(addGroupRequestInfo.getStrUserPicLink());

            // 好友昵称
            if(addGroupRequestInfo.getStrName() != null)
            {
                // A group-join phrase is appended to the applicant's name.
                vHolder.friendNameTV.setText(addGroupRequestInfo.getStrName() + "  申请加入群组");
            }

            // 个性签名
            if(addGroupRequestInfo.getStrSigniture() != null)
            {
                vHolder.signatureTV.setText(addGroupRequestInfo.getStrSigniture());
            }

            //学校
            if(addGroupRequestInfo.getStrZone() != null)
            {
                vHolder.strZoneTV.setText(addGroupRequestInfo.getStrZone());
            }

            //性别
            if (addGroupRequestInfo.getiFemale() == 1) // 男
            {
                vHolder.genderImg.setImageResource(R.drawable.hd_male);
            }
            else if (addGroupRequestInfo.getiFemale() == 2) // 女
            {
                vHolder.genderImg.setImageResource(R.drawable.hd_female);
            }
        }


        // 处理消息
        vHolder.handleMessageTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter of this bind, so each tap reports the row the
                // view showed when it was last bound.
                mListener.OnHandleMessageClicked(position);
            }
        });

        return convertView;
    }

    public List<Pair<Boolean,Object>> getmRequestList()
    {
        return mRequestList;
    }

    /**
     * Swaps only the list reference. Rows update only after notifyDataSetChanged is called.
     */
    public void setmRequestList(List<Pair<Boolean,Object>> mRequestList)
    {
        this.mRequestList = mRequestList;
    }

    /**
     * 数据项复用容器.
     *   
     *
     */
    private static class ViewHolder
    {
        public RoundCornerImageView headPhotoImg;       // 联系人头像
        public TextView friendNameTV;       // 联系人昵称
        public TextView signatureTV;
        public TextView strZoneTV;
        public ImageView genderImg;                 // 性别
        public TextView handleMessageTV;                //消息处理按钮
    }


    /**
     * 处理消息按钮的点击回调
     *
     *
     */
    public interface IItermClickListener
    {
        /**
         * Receives the position of the tapped row, which indexes the list returned by
         * getmRequestList.
         */
        public void OnHandleMessageClicked(int position);
    }
    private IItermClickListener mListener;
}
