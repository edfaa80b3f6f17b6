/*
 * Binds the task entries held in an EarnLargeDetailInfoList to list rows. The rows are read
 * through getFindBannerInfoList on every access. Each row shows the task picture, name and amount,
 * and a work-time line and a get-time line that appear only when the confirm or paid time looks
 * like a date. As in the plain task list, the right-hand phone and online buttons report to an
 * IOnItemRightClickListener, and a tap on the row opens BannerLinkActivity with the task's web
 * address. The wrapper may be null: the count is then zero, getItem returns null and appends are
 * skipped. Nothing here calls notifyDataSetChanged.
 */
package com.ixtalin.t1ool.extentions.zq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.BannerLinkActivity;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.extentions.zq.data.EarnLargeDetailInfo;
import com.ixtalin.t1ool.extentions.zq.data.EarnLargeDetailInfoList;

import java.util.List;

public class EarnLargeDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * The rows are read through getFindBannerInfoList each time, so a change to that inner list
     * shows up at the next redraw.
     */
    private EarnLargeDetailInfoList beanlist;
    private int mRightWidth = 0;
    private IOnItemRightClickListener mListener = null;

    public EarnLargeDetailAdapter(final Context context, final EarnLargeDetailInfoList beanlist, final int rightWidth,
                                  final IOnItemRightClickListener l) {
        this.context = context;
        this.beanlist = beanlist;
        this.mRightWidth = rightWidth;
        this.mListener = l;
    }

    public int getCount() {
        // A null wrapper yields zero rows.
        return beanlist == null ? 0 : beanlist.getFindBannerInfoList().size();
    }

    public Object getItem(final int position) {
        // A null wrapper yields a null item rather than an exception.
        return this.beanlist == null ? null : this.beanlist.getFindBannerInfoList().get(position);
    }

    /**
     * The id is the position, so it does not follow an item across changes.
     */
    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.zq_large_detail_item, null);
            viewHolder.earnHeadIv = (ImageView) convertView.findViewById(R.id.zq_large_head_iv);
            viewHolder.zqTasknameTv = (TextView) convertView.findViewById(R.id.zq_task_name_tv);
            viewHolder.zqMoneyTv = (TextView) convertView.findViewById(R.id.zq_task_money_tv);
            viewHolder.zqWorkTimeTv = (TextView) convertView.findViewById(R.id.zq_large_work_time_tv);
            viewHolder.zqGetTimeTv = (TextView) convertView.findViewById(R.id.zq_large_get_time_tv);
            // These two fields point at the same button views that the panel listeners below are
            // attached to.
            viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.item_right_phone);
            viewHolder.onlineTv = (TextView) convertView.findViewById(R.id.item_right_online);
            viewHolder.workTimeLl = convertView.findViewById(R.id.zq_work_time_ll);
            viewHolder.getTimeLl = convertView.findViewById(R.id.zq_get_time_ll);
            viewHolder.itemLeft = convertView.findViewById(R.id.zq_item_left);
            viewHolder.itemRight = convertView.findViewById(R.id.item_right);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // The position must be below getCount, so a wrapper is present whenever a row is bound.
        final EarnLargeDetailInfo igaInfo = this.beanlist.getFindBannerInfoList().get(position);

        // The picture loads asynchronously; HeadBitmapLoadCallBack sets it when it is ready.
        MainActivity.bitmapUtils.display(viewHolder.earnHeadIv, igaInfo.getStrTaskPicLink(),
                new HeadBitmapLoadCallBack(viewHolder));

        // Concatenating with "" shows a null name or amount as "null" instead of throwing.
        viewHolder.zqTasknameTv.setText("" + igaInfo.getStrTaskName());
        viewHolder.zqMoneyTv.setText(context.getString(R.string.zq_large_money_str, "" + igaInfo.getiNum()));

        boolean hasWorkTime, hasGetTime;
        // Each time string decides the visibility of its own line, independently of the other.
        String confirmTime = igaInfo.getStrConfirmTime();
        String paidTime = igaInfo.getStrPaidTime();
        // Only strings containing "-" are taken as dates. The first 10 characters are kept, so
        // "2020-01-02 10:00:00" shows as "2020-01-02". A string with "-" but shorter than 10
        // characters is shown whole.
        if (!TextUtils.isEmpty(confirmTime) && confirmTime.length() > 0 && confirmTime.contains("-")) {
            confirmTime = confirmTime.substring(0, Math.min(10, confirmTime.length()));
            viewHolder.zqWorkTimeTv.setText("" + confirmTime);
            // Visibility is set in both branches because a recycled row may still hide or show a
            // line for its previous item.
            viewHolder.workTimeLl.setVisibility(View.VISIBLE);
            hasWorkTime = true;
        }else {
            viewHolder.workTimeLl.setVisibility(View.GONE);
            hasWorkTime = false;
        }

        // Same rule for the paid time: it needs a "-", it is cut to at most 10 characters, and
        // otherwise the get-time line is hidden.
        if (!TextUtils.isEmpty(paidTime) && paidTime.length() > 0 && paidTime.contains("-")) {
            paidTime = paidTime.substring(0, Math.min(10, paidTime.length()));
            viewHolder.zqGetTimeTv.setText("" + paidTime);
            viewHolder.getTimeLl.setVisibility(View.VISIBLE);
            hasGetTime = true;
        }else {
            viewHolder.getTimeLl.setVisibility(View.GONE);
            hasGetTime = false;
        }


        // New params on each bind: the left part fills the row and the right panel is exactly
        // mRightWidth pixels wide.
        final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.itemLeft.setLayoutParams(lp1);
        final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(this.mRightWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.itemRight.setLayoutParams(lp2);
        // Listeners are replaced on every bind so that a recycled row reports its current position
        // and item.
        viewHolder.itemRight.findViewById(R.id.item_right_phone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (EarnLargeDetailAdapter.this.mListener != null) {
                    EarnLargeDetailAdapter.this.mListener.onPhoneClick(v, position, igaInfo.getStrServiePhone());
                }
            }
        });
        viewHolder.itemRight.findViewById(R.id.item_right_online).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (EarnLargeDetailAdapter.this.mListener != null) {
                    EarnLargeDetailAdapter.this.mListener
                            .onLineClick(v, position, igaInfo.getiServieUserID(), igaInfo.getStrTaskName());
                }
            }
        });

        // The row listener is also replaced on each bind so that a tap opens the current item's
        // link.
        convertView.setOnClickListener(new EarnLargeItemOnClickListener(igaInfo));
        return convertView;
    }

    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);

    /**
     * Cross-fades from transparent to the bitmap over 500 ms.
     */
    private void fadeInDisplay(final ImageView imageView, final Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { TRANSPARENT_DRAWABLE,
                new BitmapDrawable(imageView.getResources(), bitmap) });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    public void addListviewBean(final List<EarnLargeDetailInfo> list) {
        // Appends in place to the wrapper's inner list without notifying; it does nothing if no
        // wrapper is set or the argument is null.
        if (this.beanlist != null && list != null)
            this.beanlist.getFindBannerInfoList().addAll(list);
    }

    /**
     * Swaps the wrapper without notifying; the caller must call notifyDataSetChanged.
     */
    public void setBeanlist(final EarnLargeDetailInfoList beanlist) {
        this.beanlist = beanlist;
    }

    /**
     * The position is an index into the inner list and must be within its bounds.
     */
    public EarnLargeDetailInfo getListviewBean(final int position) {
        return this.beanlist.getFindBannerInfoList().get(position);
    }

    /**
     * Returns the live wrapper, not a copy.
     */
    public EarnLargeDetailInfoList getBeanlist() {
        return this.beanlist;
    }

    /**
     * Keeps the item that was bound when the listener was created.
     */
    private class EarnLargeItemOnClickListener implements View.OnClickListener {
        EarnLargeDetailInfo bean;

        private EarnLargeItemOnClickListener(final EarnLargeDetailInfo bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(final View view) {
            final Intent intent = new Intent(EarnLargeDetailAdapter.this.context, BannerLinkActivity.class);
            // The address is trimmed of surrounding whitespace, so it must be non-null when the
            // row is tapped.
            intent.putExtra("url", this.bean.getStrTaskWapSite().trim());
            // startActivity is called without FLAG_ACTIVITY_NEW_TASK, so the context needs to be
            // an Activity.
            EarnLargeDetailAdapter.this.context.startActivity(intent);
        }

    }

    /**
     * Puts the loaded bitmap straight into the target view, with no fade.
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private final ViewHolder holder;

        public CustomBitmapLoadCallBack(final ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onLoading(final ImageView container, final String uri, final BitmapDisplayConfig config,
                              final long total, final long current) {
            // custom your loading progress
        }

        @Override
        public void onLoadCompleted(final ImageView container, final String uri, final Bitmap bitmap,
                                    final BitmapDisplayConfig config, final BitmapLoadFrom from) {
            container.setImageBitmap(bitmap);
        }
    }

    /**
     * The callback that getView uses for the task picture; it sets the bitmap when the load
     * completes.
     */
    public class HeadBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private final ViewHolder holder;

        public HeadBitmapLoadCallBack(final ViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Load progress is ignored.
         */
        @Override
        public void onLoading(final ImageView container, final String uri, final BitmapDisplayConfig config,
                              final long total, final long current) {
            // custom your loading progress
        }

        @Override
        public void onLoadCompleted(final ImageView container, final String uri, final Bitmap bitmap,
                                    final BitmapDisplayConfig config, final BitmapLoadFrom from) {
            container.setImageBitmap(bitmap);
        }
    }

    /**
     * Views of one row, found once at inflation; workTimeLl and getTimeLl are the lines that are
     * shown or hidden.
     */
    static class ViewHolder {
        public ImageView earnHeadIv;
        public TextView zqTasknameTv;
        public TextView zqMoneyTv;
        public TextView zqWorkTimeTv;
        public TextView zqGetTimeTv;
        public TextView phoneTv;
        public TextView onlineTv;
        public View itemRight;
        public View itemLeft;
        public View workTimeLl;
        public View getTimeLl;
    }

    /**
     * Receives taps on the right-hand panel; position is the row's adapter position.
     */
    public interface IOnItemRightClickListener {
        void onPhoneClick(View v, int position, String phone);

        void onLineClick(View v, int position, int serverID, String name);
    }
}
