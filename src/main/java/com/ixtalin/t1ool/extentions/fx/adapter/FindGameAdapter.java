/*
 * Lays out a flat list of game video entries two per list row, each row holding a left and a right
 * item view built from the same sub-layout. getCount turns the entry count into rows, and getView
 * binds entries 2p and 2p+1 to row p. Images load through MainActivity.bitmapUtils, with one
 * callback fading in thumbnails and another scaling avatars. Delete buttons appear by permission
 * or ownership and share one listener set from outside, while item clicks open the detail screen
 * or show why the video can't play.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.prescholleducation.utils.UiTools;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.extentions.fx.FindGameDetailActivity;
import com.ixtalin.t1ool.extentions.fx.data.FindGameVideoInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.DensityUtil;
import com.ixtalin.t1ool.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * listview adapter
 * 
 */
public class FindGameAdapter extends BaseAdapter {

    private Context context;
    /**
     * Transparent first layer that fadeInDisplay fades out as the loaded thumbnail fades in.
     */
    private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.R.color.transparent);
    /**
     * One listener serves every delete button; the clicked entry is known only from the video id
     * stored as the button's tag.
     */
    private View.OnClickListener deleteListener;
    /**
     * The constructor replaces this list with the caller's own list, so changes the caller makes
     * show up after the next notifyDataSetChanged.
     */
    private List<FindGameVideoInfo> beanlist = new ArrayList<FindGameVideoInfo>();

    /**
     * Fields without a suffix belong to the left item view (game_video_item_0) and those ending in
     * 1 to the right item view.
     */
    static class ViewHolder {
        public ImageView videoImgIv;
        public ImageView videoPlayIv;
        public ImageView videoUserHeadIv;
        public TextView videoContentTv;
        public TextView videoUserNameTv;
        public TextView videoUserSchoolTv;
        public TextView videoTimeTv;


        public ImageView videoImgIv1;
        public ImageView videoPlayIv1;
        public ImageView videoUserHeadIv1;
        public TextView videoContentTv1;
        public TextView videoUserNameTv1;
        public TextView videoUserSchoolTv1;
        public TextView videoTimeTv1;
        
        public Button delete;
        public Button delete1;
    }

    /**
     * Both halves use the same child ids, so each lookup is made inside its own half view and
     * never on the whole row.
     */
    private void initViewHolder(ViewHolder viewHolder, View view0, View view1) {
        viewHolder.videoImgIv = (ImageView) view0.findViewById(R.id.find_video_img);
        viewHolder.videoPlayIv = (ImageView) view0.findViewById(R.id.find_video_play_iv);
        viewHolder.videoUserHeadIv = (ImageView) view0.findViewById(R.id.find_game_head_iv);
        viewHolder.videoContentTv = (TextView) view0.findViewById(R.id.find_game_content_tv);
        viewHolder.videoUserNameTv = (TextView) view0.findViewById(R.id.find_game_username_tv);
        viewHolder.videoUserSchoolTv = (TextView) view0.findViewById(R.id.find_game_school_tv);
        viewHolder.videoTimeTv = (TextView) view0.findViewById(R.id.find_game_time_tv);
        viewHolder.delete = (Button) view0.findViewById(R.id.delete_btn);
        viewHolder.videoImgIv1 = (ImageView) view1.findViewById(R.id.find_video_img);
        viewHolder.videoPlayIv1 = (ImageView) view1.findViewById(R.id.find_video_play_iv);
        viewHolder.videoUserHeadIv1 = (ImageView) view1.findViewById(R.id.find_game_head_iv);
        viewHolder.videoContentTv1 = (TextView) view1.findViewById(R.id.find_game_content_tv);
        viewHolder.videoUserNameTv1 = (TextView) view1.findViewById(R.id.find_game_username_tv);
        viewHolder.videoUserSchoolTv1 = (TextView) view1.findViewById(R.id.find_game_school_tv);
        viewHolder.videoTimeTv1 = (TextView) view1.findViewById(R.id.find_game_time_tv);
        viewHolder.delete1 = (Button) view1.findViewById(R.id.delete_btn);
    }

    public FindGameAdapter(Context context, List<FindGameVideoInfo> beanlist) {
        this.context = context;
        this.beanlist = beanlist;

    }

    @Override
    public int getCount() {
        // Rounds up so an odd last entry still gets a row: 5 entries give 5/2+1 = 3 rows, 4
        // entries give 2, and a null list gives 0.
        int count = 0;
        if (beanlist == null) {
            return 0;
        }
        int num = beanlist.size();
        if (num % 2 == 0) { // 向上取整，每行两项
            count = num / 2;
        } else {
            count = num / 2 + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return beanlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled, and the holder stored in the tag saves the findViewById calls on each
        // rebind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.find_game_item, null);
            initViewHolder(viewHolder, convertView.findViewById(R.id.game_video_item_0), convertView.findViewById(R.id.game_video_item_1));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Row p shows entries 2p and 2p+1; with 5 entries row 2 shows entry 4 and leaves the right
        // half empty.
        FindGameVideoInfo data0 = beanlist.get(position * 2);
        FindGameVideoInfo data1 = null;
        if (position * 2 + 1 < beanlist.size()) {// 本行第二项可能不存在
            data1 = beanlist.get(position * 2 + 1);
        }
        MainActivity.bitmapUtils.display(viewHolder.videoImgIv, data0.getStrVideoPicLink(), new CustomBitmapLoadCallBack(viewHolder));
        MainActivity.bitmapUtils.display(viewHolder.videoUserHeadIv, data0.getStrPersonPicLink(), new HeadBitmapLoadCallBack(viewHolder));
        viewHolder.videoContentTv.setText(data0.getStrVideoDes());
        viewHolder.videoUserNameTv.setText(data0.getStrUserName());
        viewHolder.videoUserSchoolTv.setText(data0.getStrUserSchool());
        String timeStr = data0.getStrPublishTime();
        // Only times containing a dot are parsed with the millisecond pattern and turned into a
        // relative date string; any other value is shown as it is.
        if(!TextUtils.isEmpty(timeStr)&&timeStr.length()>0&&timeStr.contains(".")){
        	  long msTimeStr = TimeUtils.getMsfromString(timeStr, "yyyy-MM-dd kk:mm:ss.SSS");
        	  timeStr = TimeUtils.getInstance(context).getIntelligentDateString2(msTimeStr);
		}
        viewHolder.videoTimeTv.setText(""+timeStr);
        
        // When the second item is absent, the right half is hidden.
        convertView.findViewById(R.id.game_video_item_1).setVisibility(data1 != null ? View.VISIBLE : View.INVISIBLE);
        // When the right entry is missing, its old listeners and delete state stay on the recycled
        // view, but the half is not visible.
        if(data1!=null){
            MainActivity.bitmapUtils.display(viewHolder.videoImgIv1, data1.getStrVideoPicLink(), new CustomBitmapLoadCallBack(viewHolder));
            MainActivity.bitmapUtils.display(viewHolder.videoUserHeadIv1, data1.getStrPersonPicLink(), new HeadBitmapLoadCallBack(viewHolder));
            viewHolder.videoContentTv1.setText(data1.getStrVideoDes());
            viewHolder.videoUserNameTv1.setText(data1.getStrUserName());
            viewHolder.videoUserSchoolTv1.setText(data1.getStrUserSchool());
    		String timeStr1 = data1.getStrPublishTime();
            if(!TextUtils.isEmpty(timeStr1)&&timeStr1.length()>0&&timeStr1.contains(".")){
          	  long msTimeStr = TimeUtils.getMsfromString(timeStr1, "yyyy-MM-dd kk:mm:ss.SSS");
          	  timeStr1 = TimeUtils.getInstance(context).getIntelligentDateString2(msTimeStr);
  		}
    	viewHolder.videoTimeTv1.setText(""+timeStr1);
          // The && parts bind before ||, so the button shows when the account may delete any
          // content, or when a logged-in user (id not 0) owns the entry.
          if (UserLoginInfo.getLoginRetAndUserInfo()!=null&&UserLoginInfo.getLoginRetAndUserInfo().getiCanDeleteAnycontent() == 1
        		  ||Cookies.getUserId()!=0&&data1.getiUserid() == Cookies.getUserId()) {
              viewHolder.delete1.setVisibility(View.VISIBLE);
              // The tag carries the video id that deleteListener needs to know which entry to
              // delete.
              viewHolder.delete1.setTag(data1.getiGameVideoID());
              // The listener is attached only if set, so setDeleteListener must be called before
              // rows are bound for the buttons to respond.
              if (deleteListener != null) {
            	  viewHolder.delete1.setOnClickListener(deleteListener);
        	  }
          } else {
        	  viewHolder.delete1.setVisibility(View.GONE);
          }
          convertView.findViewById(R.id.game_video_item_1).setOnClickListener(new FindIgaItemOnClickListener(data1));
        }
        // A new listener is made on each bind so a recycled row always opens the entry it now
        // shows.
        convertView.findViewById(R.id.game_video_item_0).setOnClickListener(new FindIgaItemOnClickListener(data0));
        if (UserLoginInfo.getLoginRetAndUserInfo()!=null&&UserLoginInfo.getLoginRetAndUserInfo().getiCanDeleteAnycontent() == 1
        		||Cookies.getUserId()!=0&&data0.getiUserid() == Cookies.getUserId()) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setTag(data0.getiGameVideoID());
            if (deleteListener != null) {
          	  viewHolder.delete.setOnClickListener(deleteListener);
      	  }
        } else {
      	  viewHolder.delete.setVisibility(View.GONE);
        }

        return convertView;
    }

    public View.OnClickListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(View.OnClickListener listener) {
        deleteListener = listener;
    }

    /**
     * Holds the entry whose half was clicked.
     */
    private class FindIgaItemOnClickListener implements View.OnClickListener {
        FindGameVideoInfo bean;

        private FindIgaItemOnClickListener(FindGameVideoInfo bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (bean != null) {
            	// 不可播放时只提示原因
				if (1 != bean.getiCanplay()) {
					UiTools.showSimpleAlert(bean.getiCanNotplayHint(), context);
				} else {

					// Opens the detail screen with the video id and the owner's user id as extras.
					Intent intent = new Intent(context, FindGameDetailActivity.class);
					intent.putExtra("gamevideoid", bean.getiGameVideoID());
					intent.putExtra("igaIUserID", bean.getiUserid());
					context.startActivity(intent);
				}
            }
        }
    }

    /**
     * Cross-fades from transparent to the bitmap over 500 ms.
     */
    private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{TRANSPARENT_DRAWABLE, new BitmapDrawable(imageView.getResources(), bitmap)});
        imageView.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    /**
     * Used for video thumbnails; the empty onLoading means no progress is shown while loading.
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private final ViewHolder holder;

        public CustomBitmapLoadCallBack(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            fadeInDisplay(container, bitmap);
        }
    }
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
			// Avatars are scaled to a 25dp square converted to pixels for the screen before they
			// are shown.
			Bitmap image = BitmapUtil.zoomBitmap(bitmap,
					DensityUtil.dip2px(context, 25),
					DensityUtil.dip2px(context, 25));
            container.setImageBitmap(image);
        }
    }

	/**
	 * Appends to the current list without notifyDataSetChanged, so the caller must refresh the
	 * view.
	 */
	public void addListviewBean(List<FindGameVideoInfo> beanList) {
		if (beanList != null)
			beanlist.addAll(beanList);
	}

	/**
	 * Replaces the list without refreshing; replaceLv does the same but also notifies.
	 */
	public void setBeanlist(List<FindGameVideoInfo> beanlist) {
		this.beanlist = beanlist;
	}

	/**
	 * Indexes the flat entry list, not the two-entry rows that getView uses.
	 */
	public FindGameVideoInfo getListviewBean(int position) {
		return beanlist.get(position);
	}
	public List<FindGameVideoInfo> getBeanlist() {
        return beanlist;
    }
	public void replaceLv(List<FindGameVideoInfo> listItems){
		beanlist = listItems;
		notifyDataSetChanged();
	}
}
