/*
 * Backs a list of game comments, where each row shows the commenter's avatar, nickname, school,
 * text and publish time, plus an optional delete button. getView reuses row views through a
 * ViewHolder kept in the view's tag, then binds one FindGameComment to it. Delete clicks go to a
 * listener supplied from outside through setDeleteListener. The button carries the comment id in
 * its default tag and the row position under tag_del for that listener. The list can be replaced,
 * appended to, or shrunk by position. Avatars load through MainActivity.bitmapUtils and are scaled
 * to 50dp squares.
 */
package com.ixtalin.t1ool.extentions.fx.adapter;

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
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.extentions.Constants;
import com.ixtalin.t1ool.extentions.fx.FindIgaDetailActivity;
import com.ixtalin.t1ool.extentions.fx.ImageActivity;
import com.ixtalin.t1ool.extentions.fx.data.FindGameComment;
import com.ixtalin.t1ool.extentions.fx.data.FindGameVideoInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.DensityUtil;
import com.ixtalin.t1ool.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FindGameDetailAdapter extends BaseAdapter {

    /**
     * The constructor overwrites this empty list. getCount tolerates null, but getItem, getView
     * and the list mutators do not.
     */
    private List<FindGameComment> beanlist = new ArrayList<>();
    private Context               context;
    /**
     * Picks the delete-button rule in getView. 0 shows it only on the logged-in user's own
     * comments, 1 shows it whenever the user appears logged in, and any other value hides it.
     */
    private int                   isDel;

    public FindGameDetailAdapter(Context context, List<FindGameComment> beanlist, int isDel) {
        this.context = context;
        this.beanlist = beanlist;
        this.isDel = isDel;
    }

    private void initViewHolder(ViewHolder  viewHolder ,View view){
        viewHolder.userPicIv = (ImageView)view.findViewById(R.id.find_iga_head_iv);
        viewHolder.nickNameTv = (TextView) view.findViewById(R.id.find_iga_username_tv);
        viewHolder.schoolNameTv = (TextView) view.findViewById(R.id.find_iga_userschool_tv);
        viewHolder.contentTv = (TextView) view.findViewById(R.id.find_iga_content_tv);
        viewHolder.timeTv = (TextView) view.findViewById(R.id.find_iga_time_tv);
        viewHolder.delTv= (TextView) view.findViewById(R.id.delete_comment_btn);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view draws nothing instead of failing.
        return beanlist == null ? 0 : beanlist.size();
    }

    @Override
    public Object getItem(int i) {
        return beanlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift after a removal.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates and caches views only for new rows; recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_iga_detail_item, null);
            initViewHolder(viewHolder ,convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FindGameComment igaInfo = beanlist.get(position);
        // Each branch sets visibility explicitly, because a recycled row could otherwise keep a
        // button shown for a previous comment.
        if (isDel == 0) {
            // Hidden when there is no login info, no user id, or the comment's author id differs
            // from the current user id.
            if (UserLoginInfo.getLoginRetAndUserInfo() == null || Cookies.getUserId() == 0
                    || igaInfo.getIuserid() != Cookies.getUserId()) {
                viewHolder.delTv.setVisibility(View.GONE);
            } else {
                viewHolder.delTv.setVisibility(View.VISIBLE);
                viewHolder.delTv.setTag(igaInfo.getId());
                // The position stored here is what refeshByDel expects, not the comment id stored
                // in the default tag above.
                viewHolder.delTv.setTag(R.id.tag_del, position);
                viewHolder.delTv.setOnClickListener(deleteListener);
            }
        } else if (isDel == 1) {

            // Hidden only when both the login info is null and the user id is 0; comment ownership
            // is not checked in this mode.
            if (UserLoginInfo.getLoginRetAndUserInfo() == null && Cookies.getUserId() == 0) {
                viewHolder.delTv.setVisibility(View.GONE);
            } else {
                viewHolder.delTv.setVisibility(View.VISIBLE);
                viewHolder.delTv.setTag(igaInfo.getId());
                viewHolder.delTv.setTag(R.id.tag_del, position);
                viewHolder.delTv.setOnClickListener(deleteListener);
            }

        } else {
            viewHolder.delTv.setVisibility(View.GONE);
        }

        // HeadBitmapLoadCallBack replaces the default display so the avatar is rescaled before it
        // is shown.
        MainActivity.bitmapUtils.display(viewHolder.userPicIv,igaInfo.getStrUserPicLink(),
                new HeadBitmapLoadCallBack(viewHolder));
        viewHolder.userPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ImageActivity with the larger-image URL that Constants.getBigPicUrl
                // derives from the avatar link.
                Intent intent = new Intent(context, ImageActivity.class);
                intent.putExtra("image_url", Constants.getBigPicUrl(igaInfo.getStrUserPicLink()));
                context.startActivity(intent);
            }
        });

        viewHolder.nickNameTv.setText(igaInfo.getStrNickName());
        viewHolder.schoolNameTv.setText(igaInfo.getStrSchoolName());
        viewHolder.contentTv.setText(igaInfo.getStrGameVideoContent());
        String time = igaInfo.getStrPublishTime();
        // Only strings containing a dot are parsed with the pattern "yyyy-MM-dd kk:mm:ss.SSS" and
        // turned into a relative date string; other strings are shown unchanged.
        if (!TextUtils.isEmpty(time) && time.length() > 0 && time.contains(".")) {
            time = TimeUtils.getInstance(context).getIntelligentDateString2(TimeUtils.getMsfromString(time, "yyyy-MM-dd kk:mm:ss.SSS"));
        }
        // Concatenation with "" makes a null time display as the text "null".
        viewHolder.timeTv.setText(time + "");

        return convertView;
    }

    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);

    /**
     * Cross-fades an image view from a transparent layer to the bitmap over 500 ms;
     * CustomBitmapLoadCallBack uses it.
     */
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[]{
                        TRANSPARENT_DRAWABLE,
                        new BitmapDrawable(imageView.getResources(), bitmap)
                });
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    /**
     * Appends to the current list object in place without notifying, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void addListviewBean(List<FindGameComment> basequestionbeans) {

        if (basequestionbeans != null) {
            beanlist.addAll(basequestionbeans);
        }
    }

    /**
     * Swaps the list without notifying, unlike replaceLv.
     */
    public void setBeanlist(List<FindGameComment> files) {

        beanlist = files;
    }

    public FindGameComment getListviewBean(int position) {
        return beanlist.get(position);
    }

    public List<FindGameComment> getBeanlist() {
        return beanlist;
    }

    /**
     * Swaps the list and redraws right away; a null list gives zero rows.
     */
    public void replaceLv(List<FindGameComment> list) {
        beanlist = list;
        notifyDataSetChanged();
    }

    /**
     * 删除回调
     */
    private View.OnClickListener deleteListener;

    public View.OnClickListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * 每次删除后刷新
     */
    public void refeshByDel(int delId) {
        // List.remove(int) removes by index, so the argument is a row position. For example,
        // refeshByDel(2) drops the third row.
        beanlist.remove(delId);
        notifyDataSetChanged();
    }

    /**
     * Holds the views found once per inflated row, so rebinding skips repeated findViewById calls.
     */
    static class ViewHolder {
        public ImageView userPicIv;
        public TextView nickNameTv ;
        public TextView schoolNameTv ;
        public TextView contentTv ;
        public TextView timeTv ;
        public  TextView delTv;
    }

    /**
     * Shows loaded bitmaps with fadeInDisplay instead of the default display; the empty onLoading
     * means no progress is shown.
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private final ViewHolder holder;

        public CustomBitmapLoadCallBack(final ViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            fadeInDisplay(container, bitmap);
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
        }
    }

    /**
     * Scales each loaded avatar to 50dp by 50dp, converted to pixels for the screen density; at a
     * density of 2 this gives 100 by 100 px.
     */
    public class HeadBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private  final ViewHolder holder;
        public HeadBitmapLoadCallBack(final ViewHolder holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            container.setImageBitmap(BitmapUtil.zoomBitmap(bitmap, DensityUtil.dip2px(context, 50f),
                    DensityUtil.dip2px(context, 50f)));
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
        }
    }

    /**
     * Starts FindIgaDetailActivity from the adapter's context on click, without adding any extras
     * to the intent.
     */
    private class FindIgaItemOnClickListener implements View.OnClickListener {
        FindGameVideoInfo bean;

        private FindIgaItemOnClickListener(FindGameVideoInfo bean) {
            this.bean = bean;
        }


        @Override
        public void onClick(View v) {
            Intent intent =new Intent(context, FindIgaDetailActivity.class);
            context.startActivity(intent);
        }
    }
}
