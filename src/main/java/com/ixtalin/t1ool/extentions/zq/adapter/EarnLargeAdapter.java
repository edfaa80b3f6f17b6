/*
 * Binds a list of EarnLargeInfo tasks to list rows. Each row shows a task picture, name, deadline
 * and amount, with a fixed-width right-hand panel that holds phone and online buttons. getView
 * reuses inflated rows through a ViewHolder kept as the view tag, and starts an asynchronous image
 * load through the shared MainActivity.bitmapUtils. The two panel buttons pass the row position
 * and the task's contact data to the IOnItemRightClickListener given at construction. A tap on the
 * row itself opens BannerLinkActivity with the task's web address as "url". Only replaceLv calls
 * notifyDataSetChanged, so after addListviewBean or setBeanlist the caller must notify the
 * adapter.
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
import com.ixtalin.t1ool.extentions.zq.data.EarnLargeInfo;

import java.util.ArrayList;
import java.util.List;

public class EarnLargeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Always overwritten by the constructor argument, so the caller's list is shared rather than
     * copied; it may be null, which getCount reports as zero rows.
     */
    private List<EarnLargeInfo> beanlist = new ArrayList<EarnLargeInfo>();
    /**
     * Width in pixels that each bind gives the right-hand button panel.
     */
    private int mRightWidth = 0;
    /**
     * May be null, in which case the phone and online buttons do nothing when tapped.
     */
    private IOnItemRightClickListener mListener = null;

    public EarnLargeAdapter(final Context context, final List<EarnLargeInfo> beanlist, final int rightWidth,
                            final IOnItemRightClickListener l) {
        this.context = context;
        this.beanlist = beanlist;
        this.mRightWidth = rightWidth;
        this.mListener = l;
    }

    public int getCount() {
        return beanlist == null ? 0 : beanlist.size();
    }

    public Object getItem(final int position) {
        return this.beanlist.get(position);
    }

    /**
     * The id is just the position, so ids do not follow an item when the list changes.
     */
    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row and cached in the holder; recycled rows
        // get the holder back from the tag instead of searching the tree again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.zq_large_item, null);
            viewHolder.earnHeadIv = (ImageView) convertView.findViewById(R.id.zq_large_head_iv);
            viewHolder.zqTasknameTv = (TextView) convertView.findViewById(R.id.zq_task_name_tv);
            viewHolder.zqDeadLineTv = (TextView) convertView.findViewById(R.id.zq_task_deadline_tv);
            viewHolder.zqMoneyTv = (TextView) convertView.findViewById(R.id.zq_task_money_tv);
            viewHolder.phoneTv = (TextView) convertView.findViewById(R.id.find_iga_content_tv);
            viewHolder.onlineTv = (TextView) convertView.findViewById(R.id.find_iga_time_tv);
            viewHolder.itemLeft = convertView.findViewById(R.id.zq_item_left);
            viewHolder.itemRight = convertView.findViewById(R.id.item_right);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        final EarnLargeInfo igaInfo = this.beanlist.get(position);

        // The load runs asynchronously, and HeadBitmapLoadCallBack puts the bitmap into the
        // ImageView once it arrives.
        MainActivity.bitmapUtils.display(viewHolder.earnHeadIv, igaInfo.getStrTaskPicLink(),
                new HeadBitmapLoadCallBack(viewHolder));

        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        viewHolder.zqTasknameTv.setText("" + igaInfo.getStrTaskName());
        viewHolder.zqDeadLineTv.setText("" + igaInfo.getStrTaskDeadline());
        // The task amount is passed as the format argument of the string resource.
        viewHolder.zqMoneyTv.setText(context.getString(R.string.zq_large_money_str, "" + igaInfo.getiTaskNum()));

        // Drops everything from the last "." onward, so "10:00:00.0" becomes "10:00:00"; empty
        // strings and strings without "." are left as they are.
        String time = igaInfo.getStrTaskDeadline();
        if (!TextUtils.isEmpty(time) && time.length() > 0 && time.contains(".")) {
            time = time.substring(0, time.lastIndexOf("."));
        }

        // Fresh params are set on every bind: the left part fills the row and the right panel gets
        // exactly mRightWidth.
        final LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.itemLeft.setLayoutParams(lp1);
        final LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(this.mRightWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.itemRight.setLayoutParams(lp2);
        // Listeners are replaced on every bind because rows are recycled, so each one captures
        // this bind's position and item and not those of the row's previous item.
        viewHolder.itemRight.findViewById(R.id.item_right_phone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (EarnLargeAdapter.this.mListener != null) {
                    EarnLargeAdapter.this.mListener.onPhoneClick(v, position, igaInfo.getStrServiePhone());
                }
            }
        });
        viewHolder.itemRight.findViewById(R.id.item_right_online).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                if (EarnLargeAdapter.this.mListener != null) {
                    EarnLargeAdapter.this.mListener
                            .onLineClick(v, position, igaInfo.getiServieUserID(), igaInfo.getStrTaskName());
                }
            }
        });

        // Replaced on every bind for the same recycling reason, so the row opens the link of its
        // current item.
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

    /**
     * Appends in place to the shared list without notifying, and ignores a null argument.
     */
    public void addListviewBean(final List<EarnLargeInfo> list) {
        if (list != null)
            this.beanlist.addAll(list);
    }

    /**
     * Swaps the list reference without notifying.
     */
    public void setBeanlist(final List<EarnLargeInfo> beanlist) {
        this.beanlist = beanlist;
    }

    public EarnLargeInfo getListviewBean(final int position) {
        return this.beanlist.get(position);
    }

    /**
     * Returns the live list, so any change to it changes the rows.
     */
    public List<EarnLargeInfo> getBeanlist() {
        return this.beanlist;
    }

    /**
     * Swaps the list and redraws at once.
     */
    public void replaceLv(final List<EarnLargeInfo> listItems) {
        this.beanlist = listItems;
        notifyDataSetChanged();
    }

    /**
     * Keeps the item that was bound when the listener was created.
     */
    private class EarnLargeItemOnClickListener implements View.OnClickListener {
        EarnLargeInfo bean;

        private EarnLargeItemOnClickListener(final EarnLargeInfo bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(final View view) {
            final Intent intent = new Intent(EarnLargeAdapter.this.context, BannerLinkActivity.class);
            intent.putExtra("url", this.bean.getStrTaskWapSite());
            // startActivity is called without FLAG_ACTIVITY_NEW_TASK, so the adapter's context
            // needs to be an Activity context.
            EarnLargeAdapter.this.context.startActivity(intent);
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
     * The callback that getView passes for the task picture; it sets the bitmap with no fade.
     */
    public class HeadBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private final ViewHolder holder;

        public HeadBitmapLoadCallBack(final ViewHolder holder) {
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
     * Views of one row, looked up once at inflation and kept as the row's tag.
     */
    static class ViewHolder {
        public ImageView earnHeadIv;
        public TextView zqTasknameTv;
        public TextView zqDeadLineTv;
        public TextView zqMoneyTv;
        public TextView phoneTv;
        public TextView onlineTv;
        public View itemRight;
        public View itemLeft;
    }

    /**
     * Receives taps on the right-hand panel; position is the adapter position of the row.
     */
    public interface IOnItemRightClickListener {
        void onPhoneClick(View v, int position, String phone);

        void onLineClick(View v, int position, int serverID, String name);
    }
}
