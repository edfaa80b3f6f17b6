/*
 * Binds a list of FindIgaDetail entries to rows of a list widget: each row is inflated from
 * activity_iga_detail_item once and its child views are cached in a ViewHolder kept as the row's
 * tag. getView decides whether the delete button shows, using the isDel mode given to the
 * constructor and the current login state. The click is handed to whatever listener
 * setDeleteListener last stored, and the button is tagged with the entry id and its position so
 * that listener can tell which entry was hit. Avatars load asynchronously through the shared
 * MainActivity.bitmapUtils, and HeadBitmapLoadCallBack scales each result to 50dp squares. The
 * list can be swapped or extended from outside, but only refeshByDel and replaceLv redraw the rows
 * themselves.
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
import com.ixtalin.t1ool.extentions.fx.data.FindGameVideoInfo;
import com.ixtalin.t1ool.extentions.fx.data.FindIgaDetail;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.DensityUtil;
import com.ixtalin.t1ool.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class FindIgaDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared by every instance; it is the starting layer that fadeInDisplay fades from.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);
	/**
	 * The constructor replaces this empty list with the caller's own list reference, which may be
	 * null; getCount treats null as zero rows, and addListviewBean then changes the caller's list
	 * in place.
	 */
	private List<FindIgaDetail> beanlist = new ArrayList<FindIgaDetail>();
	private View.OnClickListener deleteListener;
	/**
	 * Delete mode read in getView: 0 shows delete only on the logged-in user's own entries, 1
	 * shows it on every entry whenever any login state exists, and any other value hides it.
	 */
	private int isDel;
	public FindIgaDetailAdapter(Context context, List<FindIgaDetail> listBean,int isDel) {
		super();
		this.context = context;
		this.beanlist = listBean;
		this.isDel=isDel;
	}

	static class ViewHolder {
		public ImageView userPicIv;
		public TextView nickNameTv;
		public TextView schoolNameTv;
		public TextView contentTv;
		public TextView timeTv;
		public TextView delTv;
	}

	private void initViewHolder(FindIgaDetailAdapter.ViewHolder viewHolder, View view) {
		viewHolder.userPicIv = (ImageView) view.findViewById(R.id.find_iga_head_iv);
		viewHolder.nickNameTv = (TextView) view.findViewById(R.id.find_iga_username_tv);
		viewHolder.schoolNameTv = (TextView) view.findViewById(R.id.find_iga_userschool_tv);
		viewHolder.contentTv = (TextView) view.findViewById(R.id.find_iga_content_tv);
		viewHolder.timeTv= (TextView) view.findViewById(R.id.find_iga_time_tv);
		viewHolder.delTv= (TextView) view.findViewById(R.id.delete_comment_btn);
	}

	@Override
	public int getCount() {
		return beanlist == null ? 0 : beanlist.size();
	}

	@Override
	public Object getItem(int position) {
		return beanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, not the entry's server id.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		FindIgaDetailAdapter.ViewHolder viewHolder = null;
		// A non-null view is a recycled row, so its cached holder is reused instead of looking up
		// the child views again.
		if (contentView == null) {
			viewHolder = new FindIgaDetailAdapter.ViewHolder();

			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			contentView = LayoutInflater.from(context).inflate(R.layout.activity_iga_detail_item, null);
			initViewHolder(viewHolder, contentView);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (FindIgaDetailAdapter.ViewHolder) contentView.getTag();
		}
		final FindIgaDetail igaInfo = beanlist.get(position);
		//删除处理
		if(isDel==0) {
			UserLoginInfo userChecked = UserLoginInfo.getLoginRetAndUserInfo();
			int iuderId = igaInfo.getIuserid();
			int userCookId = Cookies.getUserId();
			//已登录且为本人
			if (userChecked != null && userCookId != 0 && iuderId == userCookId) {
				//可删除
				viewHolder.delTv.setVisibility(View.VISIBLE);
				//删除Tag
				viewHolder.delTv.setTag(igaInfo.getId());
				// The plain tag carries the entry id and the R.id.tag_del tag carries the row
				// position; the delete listener reads both back from the clicked view.
				viewHolder.delTv.setTag(R.id.tag_del, position);
				viewHolder.delTv.setOnClickListener(deleteListener);
			} else {
				//不可删除
				viewHolder.delTv.setVisibility(View.GONE);
			}
		}else if(isDel==1){
			// Hidden only when both the login info is null and the cookie id is 0; either one
			// alone is enough to show the button.
			if(UserLoginInfo.getLoginRetAndUserInfo() == null && Cookies.getUserId() == 0){
				viewHolder.delTv.setVisibility(View.GONE);
			}else{
				viewHolder.delTv.setVisibility(View.VISIBLE);
				//删除Tag
				viewHolder.delTv.setTag(igaInfo.getId());
				viewHolder.delTv.setTag(R.id.tag_del, position);
				viewHolder.delTv.setOnClickListener(deleteListener);
			}
		}else{
			viewHolder.delTv.setVisibility(View.GONE);
		}

		// The load finishes later on the callback, which scales the bitmap before putting it into
		// the view.
		MainActivity.bitmapUtils.display(viewHolder.userPicIv, igaInfo.getStrUserPicLink(), new HeadBitmapLoadCallBack(viewHolder));
		// A new listener is attached on every bind and captures this row's entry, so a recycled
		// row opens the current entry's picture.
		viewHolder.userPicIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goWebPageIntent = new Intent(context, ImageActivity.class);
				// The avatar link is passed through Constants.getBigPicUrl and sent under the
				// extra key image_url.
				goWebPageIntent.putExtra("image_url", Constants.getBigPicUrl(igaInfo.getStrUserPicLink()));
				context.startActivity(goWebPageIntent);
			}
		});
		viewHolder.nickNameTv.setText(igaInfo.getStrNickName());
		viewHolder.schoolNameTv.setText(igaInfo.getStrSchoolName());
		viewHolder.contentTv.setText(igaInfo.getStrGagContent());
		//时间处理
		String timeStr = igaInfo.getStrPublishTime();
		// Only strings containing a dot are parsed with the pattern yyyy-MM-dd kk:mm:ss.SSS and
		// turned into a relative display string; any other non-empty string is shown unchanged.
		if(!TextUtils.isEmpty(timeStr)&&timeStr.length()>0&&timeStr.contains(".")) {
			timeStr = TimeUtils.getInstance(context).getIntelligentDateString2(TimeUtils.getMsfromString(timeStr, "yyyy-MM-dd kk:mm:ss.SSS"));
		}
		// If the publish time is null, the concatenation shows the word null.
		viewHolder.timeTv.setText(""+timeStr);
		return contentView;
	}

	/**
	 * Crossfades from the transparent drawable to the bitmap over 500 ms.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{TRANSPARENT_DRAWABLE, new BitmapDrawable(imageView.getResources(), bitmap)});
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	/**
	 * Load callback that fades a loaded bitmap in; its empty onLoading means no progress is shown
	 * while loading.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
		private final FindIgaDetailAdapter.ViewHolder holder;

		public CustomBitmapLoadCallBack(FindIgaDetailAdapter.ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			//fade效果
			fadeInDisplay(container, bitmap);
		}
	}

	/**
	 * Avatar load callback; on completion it scales the bitmap to 50dp by 50dp, converted to
	 * pixels for this context, and sets it without a fade.
	 */
	public class HeadBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
		private final FindIgaDetailAdapter.ViewHolder holder;

		public HeadBitmapLoadCallBack(FindIgaDetailAdapter.ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

			Bitmap bitmap1 = BitmapUtil.zoomBitmap(bitmap, DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 50));
			container.setImageBitmap(bitmap1);
		}
	}
	/**
	 * Appends in place to the current list and ignores null; it does not notify, so the caller
	 * must call notifyDataSetChanged for the rows to update.
	 */
	public void addListviewBean(List<FindIgaDetail> list) {
		if (list != null) {
			beanlist.addAll(list);
		}
	}

	/**
	 * Unlike replaceLv, this does not refresh the rows.
	 */
	public void setBeanlist(List<FindIgaDetail> beanlist) {
		this.beanlist = beanlist;
	}

	public FindIgaDetail getListviewBean(int position) {
		return beanlist.get(position);
	}
	public List<FindIgaDetail> getBeanlist(){
		return beanlist ;
	}
	/**
	 * List.remove(int) removes by index, so the argument is used as a row position and a value
	 * outside the list throws IndexOutOfBoundsException; the rows are then redrawn.
	 */
	public void refeshByDel(int id) {
		beanlist.remove(id);
		this.notifyDataSetChanged();
	}
	public void replaceLv(List<FindIgaDetail> listItems) {
		beanlist = listItems;
		FindIgaDetailAdapter.this.notifyDataSetChanged();
	}
	/**
	 * Click listener that removes the row at its stored position through refeshByDel.
	 */
	class MyClick implements View.OnClickListener {
		int position;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			FindIgaDetailAdapter.this.refeshByDel(position);
		}
	}
	public View.OnClickListener getDeleteListener() {
		return deleteListener;
	}

	/**
	 * Only rows bound after this call get the new listener; rows already shown keep the old one
	 * until they are bound again.
	 */
	public void setDeleteListener(View.OnClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	/**
	 * Opens FindIgaDetailActivity with no extras; the stored bean is not put into the intent.
	 */
	private class FindIgaItemOnClickListener implements View.OnClickListener {
		FindGameVideoInfo bean;

		private FindIgaItemOnClickListener(FindGameVideoInfo bean) {
			this.bean = bean;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context, FindIgaDetailActivity.class);
			context.startActivity(intent);
		}
	}
}
