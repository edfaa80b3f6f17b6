/*
 * Feeds a grid of score cards in which row 0 is a header card showing totalScore and each later
 * row shows one EarnLittleInfo. Items are shifted by one, so row p shows list index p - 1. Two
 * view types keep header and item layouts apart when views are recycled. Each bind sets the card
 * size on the STGVImageView's public mHeight and mWidth fields, with the width taken from the
 * shared Utility.screenWidth.
 */
package com.ixtalin.t1ool.extentions.zq.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.extentions.zq.data.EarnLittleInfo;
import com.ixtalin.t1ool.extentions.zq.widget.STGVImageView;
import com.ixtalin.t1ool.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class STGVAdapter extends BaseAdapter {
    private Context mContext;
    private List<EarnLittleInfo> mEarnLittleInfos = new ArrayList<EarnLittleInfo>();

    private int newPos = 19;
    /**
     * Shown in the header card; the header reads it each time that card is bound.
     */
    private int totalScore = 0;

    public STGVAdapter(final Context context, final ArrayList<EarnLittleInfo> earnLittleInfos) {
        this.mContext = context;
        // The screen width is a shared static that is measured only while it is still zero, so the
        // first adapter created fills it in for later ones.
        if (Utility.screenWidth == 0) {
            Utility.screenWidth = Utility.getScreenWidth(context);
        }
        mEarnLittleInfos = earnLittleInfos;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so 3 items give 4 rows and a null list gives the header
        // alone.
        return mEarnLittleInfos == null ? 1 : mEarnLittleInfos.size() + 1;
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        // The header is type 0 and items are type 1; both values must stay below getViewTypeCount,
        // which is 2.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // The layout is picked only when a view is inflated. Recycled views are kept apart by
            // view type, so a header view only comes back for the header row and an item view only
            // for item rows.
            final int layoutId = position == 0 ? R.layout.earn_little_detail_item_0 : R.layout.earn_little_detail_item;
            convertView = View.inflate(this.mContext, layoutId, null);
            holder.imgContent = (STGVImageView) convertView.findViewById(R.id.img_content);
            holder.scoreTv = (TextView) convertView.findViewById(R.id.earn_little_score_tv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.earn_little_name_tv);
            holder.platformTv = (TextView) convertView.findViewById(R.id.earn_little_plat_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.earn_little_time_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.earn_little_date_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Setting a listener makes the card clickable; the listener does nothing when tapped.
        holder.imgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });
        // position 0 is the header cell showing the total score
        final EarnLittleInfo earnLittleInfo = (position == 0 || mEarnLittleInfos == null || mEarnLittleInfos.size() <= 0) ? null
                : mEarnLittleInfos.get(position - 1);
        // With an empty or null list an item row gets no item, so it keeps the text and size from
        // its previous bind.
        if (position == 0) {
            // The header card gets a fixed height of 260 and item cards 660, through the view's
            // public field.
            holder.imgContent.mHeight = 260;
            holder.imgContent.setBackgroundResource(R.drawable.bkg_round_rect_orange);
            holder.scoreTv.setText("" + totalScore);
        } else {
            if (earnLittleInfo != null) {
                holder.imgContent.mHeight = 660;
                holder.imgContent.setBackgroundResource(R.drawable.zq_round_no1_bg);
                holder.scoreTv.setText("" + earnLittleInfo.getiNum());
                holder.nameTv.setText("" + earnLittleInfo.getStrName());
                holder.platformTv.setText("" + earnLittleInfo.getStrPlatFormName());
                holder.timeTv.setText("" + earnLittleInfo.getStrTime());
                holder.dateTv.setText("" + earnLittleInfo.getStrDate());
            }
        }
        // Every card is given the full screen width, whatever its type.
        holder.imgContent.mWidth = Utility.screenWidth;

        return convertView;
    }

    /**
     * Appends in place without notifying, and ignores a null argument.
     */
    public void addListviewBean(final List<EarnLittleInfo> list) {
        if (list != null)
            mEarnLittleInfos.addAll(list);
    }

    public void setBeanlist(final List<EarnLittleInfo> beanlist) {
        mEarnLittleInfos = beanlist;
    }

    public EarnLittleInfo getListviewBean(final int position) {
        // The position is a list index, not a grid row; grid row p corresponds to
        // getListviewBean(p - 1).
        return mEarnLittleInfos.get(position);
    }

    public List<EarnLittleInfo> getBeanlist() {
        return mEarnLittleInfos;
    }

    /**
     * Swaps the list and redraws, so the header and items are bound again.
     */
    public void replaceLv(final List<EarnLittleInfo> listItems) {
        mEarnLittleInfos = listItems;
        notifyDataSetChanged();
    }

    class Holder {
        STGVImageView imgContent;
        TextView scoreTv;
        TextView nameTv;
        TextView platformTv;
        TextView timeTv;
        TextView dateTv;
    }

    public int getTotalScore() {
        return totalScore;
    }

    /**
     * Does not notify; the header shows the new total at its next bind.
     */
    public void setTotalScore(final int totalScore) {
        this.totalScore = totalScore;
    }
}
