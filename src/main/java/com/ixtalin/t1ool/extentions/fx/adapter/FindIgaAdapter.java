/*
 * Binds a list of FindIgaInfo posts to list rows. Each row shows an avatar, a name with a sex
 * icon, the school, the text, a trimmed publish time, comment and praise count badges, and either
 * one content image with a progress bar or a grid of images. Rows are recycled through a
 * ViewHolder kept in the view tag, so getView resets every per-item value on each call. Praise and
 * delete clicks go to listeners supplied from outside, and the adapter only tags views with the
 * data those listeners need. Other taps open the detail screen or an image pager.
 */
package com.ixtalin.t1ool.extentions.fx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.prescholleducation.imageutil.ImagePagerActivity;
import com.elvavik.prescholleducation.utils.Emoticon;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.widget.BadgeView;
import com.ixtalin.t1ool.extentions.Constants;
import com.ixtalin.t1ool.extentions.fx.FindIgaDetailActivity;
import com.ixtalin.t1ool.extentions.fx.ImageActivity;
import com.ixtalin.t1ool.extentions.fx.data.FindIgaInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FindIgaAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced by the constructor argument, which may be null (getCount then reports 0). The
	 * caller's list object is stored as is, so appends through addListviewBean reach the caller's
	 * list too.
	 */
	private List<FindIgaInfo> beanlist=new ArrayList<FindIgaInfo>();
	private String[] igaTypes={"推荐","热点"};
	private int[] igaTypeDrawables={
			R.drawable.background_top_right_corner_blue,
			R.drawable.background_top_right_corner_red,
	};

	private Emoticon mEmoticon;
	public FindIgaAdapter(Context context, List<FindIgaInfo> beanlist) {
		this.context = context;
		this.beanlist = beanlist;
		mEmoticon = Emoticon.getInstance(context);

	}

	@Override
	public int getCount() {
		return beanlist ==null ? 0 : beanlist.size();
	}

	@Override
	public Object getItem(int position) {
		return beanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}
	/**
	 * getView attaches these only if they are non-null at bind time. A listener set after rows are
	 * bound reaches them only once the rows are rebound, for example after notifyDataSetChanged.
	 */
	private View.OnClickListener deleteListener;
	private View.OnClickListener praiseListener;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// For a new row, getView looks the children up once and builds the two count badges with
		// white text at size 10 on the blue title color. It then stores the holder in the tag so
		// recycled rows skip the lookups.
		if (convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.find_iga_item, null);

			viewHolder.igaHeadIv= (ImageView) convertView.findViewById(R.id.find_iga_head_iv);
			viewHolder.igaContentIv= (ImageView) convertView.findViewById(R.id.find_iga_content_iv);
			viewHolder.igaContentIvs= convertView.findViewById(R.id.content_iv_rlayout);
			viewHolder.igaContentpics= (GridView) convertView.findViewById(R.id.pics_llayout);
			viewHolder.igaUsernameTv= (TextView) convertView.findViewById(R.id.find_iga_username_tv);
			viewHolder.igaUserSchoolTv= (TextView) convertView.findViewById(R.id.find_iga_userschool_tv);
			viewHolder.igaTypeTv= (TextView) convertView.findViewById(R.id.find_iga_type_tv);
			viewHolder.igaContentTv= (TextView) convertView.findViewById(R.id.find_iga_content_tv);
			viewHolder.igaTimeTv= (TextView) convertView.findViewById(R.id.find_iga_time_tv);
			viewHolder.commentView=convertView.findViewById(R.id.commit_rlayout);
			viewHolder.praiseView=convertView.findViewById(R.id.parise_rlayout);
			viewHolder.deleteBtn= (TextView) convertView.findViewById(R.id.delete_iga_btn);

			viewHolder.igaCountView=convertView.findViewById(R.id.find_iga_num_view);
			viewHolder.igaPCountView=convertView.findViewById(R.id.find_iga_pnum_view);

			viewHolder.igaBageView=new BadgeView(context,viewHolder.igaCountView);
			viewHolder.igaPBageView=new BadgeView(context,viewHolder.igaPCountView);
			viewHolder.igaBageView.setTextColor(Color.WHITE);
			viewHolder.igaBageView.setBadgeBackgroundColor(context.getResources().getColor(R.color.blue_title));
			viewHolder.igaBageView.setTextSize(10);
			viewHolder.igaPBageView.setTextColor(Color.WHITE);
			viewHolder.igaPBageView.setBadgeBackgroundColor(context.getResources().getColor(R.color.blue_title));
			viewHolder.igaPBageView.setTextSize(10);
			viewHolder.igaImgPb= (ProgressBar) convertView.findViewById(R.id.img_pb);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();

		}
		// Every view state below must be set on both sides of each branch, because a recycled row
		// still shows its previous item's values.
		final FindIgaInfo igaInfo=beanlist.get(position);

		// The progress bar restarts at 0 for this bind; CustomBitmapLoadCallBack advances it and
		// hides it when a load ends.
		viewHolder.igaImgPb.setProgress(0);
		viewHolder.igaImgPb.setVisibility(View.VISIBLE);
		//点赞初始化
		viewHolder.igaPBageView.setTag(igaInfo);
		viewHolder.igaPBageView.setTag(R.id.num, igaInfo.getAdmireSum());
		viewHolder.igaPBageView.setTag(R.id.position, position);
		viewHolder.praiseView.setTag(igaInfo);
		viewHolder.praiseView.setTag(R.id.num, igaInfo.getAdmireSum());
		viewHolder.praiseView.setTag(R.id.position, position);

		// praiseIGa holds ids of posts already praised; a match disables the badge and shows the
		// other icon. The else branch re-enables a recycled row.
		if(XActionApplication.praiseIGa.contains(igaInfo.getIgaId())){
			viewHolder.igaPBageView.setEnabled(false);
			((ImageView)viewHolder.igaPCountView.findViewById(R.id.find_iga_piv)).setImageResource(R.drawable.wx_parise_n);
		}else{
			viewHolder.igaPBageView.setEnabled(true);
			((ImageView)viewHolder.igaPCountView.findViewById(R.id.find_iga_piv)).setImageResource(R.drawable.wx_parise);
		}


		String contentPicLInk=igaInfo.getStrGagPicLink();
		if(!TextUtils.isEmpty(contentPicLInk)){
			viewHolder.igaContentIvs.setVisibility(View.VISIBLE);
			viewHolder.igaImgPb.setVisibility(View.VISIBLE);
			viewHolder.igaContentIv.setVisibility(View.VISIBLE);
			viewHolder.igaContentpics.setVisibility(View.VISIBLE);


			//多图处理
			if(contentPicLInk.contains(";")){
				String[] pics=contentPicLInk.split(";");
				if(pics.length>1){
					viewHolder.igaContentIv.setVisibility(View.GONE);
					viewHolder.igaContentpics.setVisibility(View.VISIBLE);
					// A new PicAdapter is created on every bind, so the grid always reflects this
					// row's URLs.
					viewHolder.igaContentpics.setAdapter(new PicAdapter(context,pics));

				}else if(pics.length==0){
					viewHolder.igaContentIvs.setVisibility(View.GONE);
					viewHolder.igaImgPb.setVisibility(View.GONE);
				}else{
					viewHolder.igaContentIv.setVisibility(View.VISIBLE);
					viewHolder.igaContentpics.setVisibility(View.GONE);
					String url=pics[0];
					// The callback keeps this row's holder so load progress drives this row's bar.
					MainActivity.bitmapUtils.display(viewHolder.igaContentIv,url, new CustomBitmapLoadCallBack(viewHolder));
				}
			}else{
				viewHolder.igaContentIv.setVisibility(View.VISIBLE);
				viewHolder.igaContentpics.setVisibility(View.GONE);
				MainActivity.bitmapUtils.display(viewHolder.igaContentIv,contentPicLInk, new CustomBitmapLoadCallBack(viewHolder));
			}



		}else{
			viewHolder.igaContentIvs.setVisibility(View.GONE);
			viewHolder.igaImgPb.setVisibility(View.GONE);
		}

		// Here position is the tapped grid cell, which shadows the row position and becomes
		// image_index. URLs containing "jpg" or "jpeg" are mapped through Constants.getBigPicUrl;
		// the others are passed unchanged.
		viewHolder.igaContentpics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] pics = igaInfo.getStrGagPicLink().split(";");
				ArrayList<String> urls=new ArrayList<>();
				for (int i=0;i<pics.length;i++) {
					String imageUrl = pics[i];
					if (imageUrl.contains("jpg") || imageUrl.contains("jpeg")) {
						imageUrl = Constants.getBigPicUrl(imageUrl);
					}
					urls.add(imageUrl);
				}
				Intent intent= new Intent(context,ImagePagerActivity.class);
				intent.putExtra("image_urls",urls);
				intent.putExtra("image_index",position);
				context.startActivity(intent);
			}
		});

		Log.d("devtag","FindIgaAdapter getview position="+position+",igaInfo.getStrGagPicLink()="+contentPicLInk);
		// The avatar uses HeadBitmapLoadCallBack, which rescales the bitmap and leaves the
		// progress bar alone.
		MainActivity.bitmapUtils.display(viewHolder.igaHeadIv,igaInfo.getStrUserPicLink(), new HeadBitmapLoadCallBack(viewHolder));
		//头像点击
		viewHolder.igaHeadIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageActivity.class);
				intent.putExtra("image_url", Constants.getBigPicUrl(igaInfo.getStrUserPicLink()));
				context.startActivity(intent);
			}
		});

		viewHolder.igaUsernameTv.setText(igaInfo.getStrNickName());
		Drawable sexDrawable;
		// Sex 1 gets the male drawable; any other value, including 0, gets the female one.
		if(igaInfo.getSex()==1){
			sexDrawable=context.getResources().getDrawable(R.drawable.fx_bkg_sex_male);
		}else {
			sexDrawable=context.getResources().getDrawable(R.drawable.fx_bkg_sex_female);
		}
		// setCompoundDrawables draws with the drawable's existing bounds, so without setBounds the
		// icon would have no size.
		sexDrawable.setBounds(0, 0, sexDrawable.getMinimumWidth(), sexDrawable.getMinimumHeight());
		viewHolder.igaUsernameTv.setCompoundDrawables(null,null,sexDrawable,null);

		viewHolder.igaUserSchoolTv.setText(igaInfo.getStrSchoolName());
		viewHolder.igaContentTv.setText(igaInfo.getStrGagContent());

		String time=igaInfo.getStrPublishTime();
		// The part after the last dot is dropped, e.g. "10:20:30.0" becomes "10:20:30"; text
		// without a dot is kept whole.
		if(!TextUtils.isEmpty(time)){
			if (time.length()>0&&time.contains(".")){
				time=time.substring(0,time.lastIndexOf("."));
			}
		}
		viewHolder.igaTimeTv.setText(time+"");

		// Appending "" turns the int counts into text; passing an int to setText would be read as
		// a string resource id.
		viewHolder.igaBageView.setText(igaInfo.getStrCommentSum()+"");
		viewHolder.igaBageView.show();
		viewHolder.igaPBageView.setText(igaInfo.getAdmireSum()+"");
		viewHolder.igaPBageView.show();



		// The same listener class serves the whole row and the content image; onClick tells them
		// apart by view id.
		convertView.setOnClickListener(new FindIgaItemOnClickListener(igaInfo,position));
		convertView.findViewById(R.id.find_iga_content_iv).setOnClickListener(new FindIgaItemOnClickListener(igaInfo,position));

		if(praiseListener!=null){
			viewHolder.igaPBageView.setOnClickListener(praiseListener);
			viewHolder.igaPCountView.findViewById(R.id.find_iga_piv).setOnClickListener(praiseListener);
			viewHolder.praiseView.setOnClickListener(praiseListener);
		}

		// Delete is offered when the login info grants iCanDeleteAnycontent == 1, or when the
		// Cookies user id is non-zero and equals the post's iUserID. The non-zero check keeps a
		// zero id on both sides from counting as a match.
		if((UserLoginInfo.getLoginRetAndUserInfo()!=null && UserLoginInfo.getLoginRetAndUserInfo().getiCanDeleteAnycontent()==1)||
				(Cookies.getUserId()!=0 && igaInfo.getiUserID()==Cookies.getUserId())){
			viewHolder.deleteBtn.setVisibility(View.VISIBLE);
			// The post id on the tag is what deleteListener receives through the button.
			viewHolder.deleteBtn.setTag(igaInfo.getIgaId());

			// The comment area drops its right-parent alignment (a rule anchor of 0 removes it)
			// and sits left of the delete button.
			RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) viewHolder.commentView.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
			lp.addRule(RelativeLayout.LEFT_OF, R.id.delete_iga_btn);
			viewHolder.commentView.setLayoutParams(lp);
			if(deleteListener!=null){
				viewHolder.deleteBtn.setOnClickListener(deleteListener);
			}
		}else {
			viewHolder.deleteBtn.setVisibility(View.GONE);
			// This reverses the layout change above. Both branches rewrite the rules because a
			// recycled row may carry either layout.
			RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) viewHolder.commentView.getLayoutParams();
			lp.addRule(RelativeLayout.LEFT_OF, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			viewHolder.commentView.setLayoutParams(lp);
		}
		return convertView;
	}

	public View.OnClickListener getDeleteListener() {
		return deleteListener;
	}

	public void setDeleteListener(View.OnClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public View.OnClickListener getPraiseListener() {
		return praiseListener;
	}

	public void setPraiseListener(View.OnClickListener praiseListener) {
		this.praiseListener = praiseListener;
	}

	static class ViewHolder{
		public TextView countTv;
		public View commentView;
		public View igaCountView;
		public View igaPCountView;
		public ImageView igaHeadIv;
		public ImageView igaContentIv;
		public View igaContentIvs;
		public GridView igaContentpics;
		public TextView igaUsernameTv;
		public TextView igaUserSchoolTv;
		public TextView igaTypeTv;
		public TextView igaContentTv;
		public TextView igaTimeTv;
		public BadgeView igaBageView;
		public BadgeView igaPBageView;
		public ProgressBar igaImgPb;
		public TextView deleteBtn;
		public View praiseView;
	}


	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);

	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable =
				new TransitionDrawable(new Drawable[]{TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap)});
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	public void addListviewBean(List<FindIgaInfo> list){
		// A null list is ignored. Nothing is redrawn here, so the caller must call
		// notifyDataSetChanged afterwards.
		if (list!=null){
			beanlist.addAll(list);
		}
	}

	public void setBeanlist(List<FindIgaInfo> beanlist){
		// This swaps the list reference without notifying; replaceLv does the same swap and
		// refreshes.
		this.beanlist =beanlist;
	}

	public FindIgaInfo getListviewBean(int position) {
		return beanlist.get(position);
	}
	public List<FindIgaInfo> getBeanlist(){
		return beanlist;
	}
	public void setListByPosition(int num,int position) {
		// num is the new total, not an increment. The item is updated in place and the list
		// redrawn so the praise badge shows the new count.
		FindIgaInfo igaInfo=beanlist.get(position);
		igaInfo.setAdmireSum(num);
		beanlist.set(position, igaInfo);
		this.notifyDataSetChanged();
	}
	/** 更新拉到的listitems */
	public void replaceLv(List<FindIgaInfo> listItems) {
		// The caller's list becomes the adapter's own list, so the caller's later changes show on
		// the next refresh.
		beanlist = listItems;
		this.notifyDataSetChanged();
	}
	/**
	 * Backs the multi-image grid with one cell per URL. Items carry no data object and all ids are
	 * 0.
	 */
	class PicAdapter extends BaseAdapter {

		private Context context;
		private String[] urls;

		public PicAdapter(Context context,String[] urls) {
			this.context = context;
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls==null?0:urls.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position,View convertView,ViewGroup parent){
			// convertView is ignored, so each call inflates a fresh cell and starts its own image
			// load.
			View view=LayoutInflater.from(context).inflate(R.layout.item_imageview,null);

			try {
				ImageView iv= (ImageView) view.findViewById(R.id.pic_iv);

				MainActivity.bitmapUtils.display(iv,urls[position]);
			}catch (Exception e){
				e.printStackTrace();
			}
			return view;
		}
	}
	private class FindIgaItemOnClickListener implements View.OnClickListener {
		/**
		 * The item and row position are captured at bind time.
		 */
		FindIgaInfo bean;
		int position;

		private FindIgaItemOnClickListener(FindIgaInfo bean, int position) {
			this.bean = bean;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// Only pics[0] is sent, at index 0; the content image is shown only when a post
			// resolves to a single picture.
			if(view.getId()==R.id.find_iga_content_iv){
				String[] pics=bean.getStrGagPicLink().split(";");
				ArrayList<String> urls=new ArrayList<>();
				String imageUrl = pics[0];
				if(imageUrl.contains("jpg")||imageUrl.contains("jpeg")){
					imageUrl =  Constants.getBigPicUrl(imageUrl);
				}
				urls.add(imageUrl);
				Intent intent= new Intent(context,ImagePagerActivity.class);
				intent.putExtra("image_urls",urls);
				intent.putExtra("image_index", 0);
				context.startActivity(intent);
			}else {
				// The post's fields are copied into the bundle under these key names, along with
				// the row position.
				Intent intent = new Intent(context, FindIgaDetailActivity.class);
				Bundle bundle = new Bundle();

				bundle.putInt("igaId", bean.getIgaId());
				bundle.putInt("position", position);
				bundle.putString("strNickName", bean.getStrNickName());
				bundle.putInt("iXingbie", bean.getSex());
				bundle.putString("strSchoolName", bean.getStrSchoolName());
				bundle.putString("strUserPicLink", bean.getStrUserPicLink());
				bundle.putString("strGagPicLink", bean.getStrGagPicLink());

				bundle.putString("strGagContent", bean.getStrGagContent());
				bundle.putString("strPublishTime", bean.getStrPublishTime());
				bundle.putInt("strCommentSum", bean.getStrCommentSum());

				bundle.putInt("praiseSum", bean.getAdmireSum());
				//userId
				bundle.putInt("iUserID", bean.getiUserID());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}
	}



	/**
	 * Loads avatars without a progress display and rescales them on completion.
	 */
	public class HeadBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		private final ViewHolder holder;

		public HeadBitmapLoadCallBack(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// The bitmap is rescaled to a 50 dp square, converted to pixels by DensityUtil.dip2px,
			// before display.
			container.setImageBitmap(BitmapUtil.zoomBitmap(bitmap, DensityUtil.dip2px(context, 50), DensityUtil.dip2px(context, 50)));
		}
	}
	/**
	 * Drives the row's progress bar while the content image loads and hides the bar when the load
	 * ends.
	 */
	public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		private final ViewHolder holder;

		public CustomBitmapLoadCallBack(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
			// Multiplying before dividing keeps integer precision: 300 of 1200 bytes gives 30000 /
			// 1200 = 25 percent.
			int percent = (int)(100 * current/total);
			holder.igaImgPb.setProgress(percent);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			// The default failure handling runs first; then the bar is completed and hidden, so a
			// failed load leaves no spinner.
			super.onLoadFailed(container, uri, drawable);
			holder.igaImgPb.setProgress(100);
			holder.igaImgPb.setVisibility(View.GONE);
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// Unlike the avatar path, the content bitmap is shown at its loaded size.
			container.setImageBitmap(bitmap);
			holder.igaImgPb.setProgress(100);
			holder.igaImgPb.setVisibility(View.GONE);
		}
	}
}
