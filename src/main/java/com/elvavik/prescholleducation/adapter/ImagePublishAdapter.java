/*
 * Feeds a grid of picked images followed by one add-picture cell, which is dropped once the number
 * of images equals CustomConstants.getSize(). Image cells are drawn through ImageDisplayer from
 * each ImageItem's thumbnail and source paths. refreshList swaps in a new list and notifies
 * observers so the grid redraws with the new count.
 */
package com.elvavik.prescholleducation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.model.ImageItem;
import com.elvavik.prescholleducation.utils.CustomConstants;
import com.elvavik.prescholleducation.utils.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the given reference, which may be null.
	 */
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private Context mContext;
	public ImagePublishAdapter(Context context,List<ImageItem> dataList){
		this.mContext = context;
		this.mDataList = dataList;
	}
	//这里需要多返回一个，多出来的那个显示添加按钮的那个的
	@Override
	public int getCount() {
		// A null list still yields one cell, the add button; with four images and a larger limit
		// the count is five.
		if(mDataList==null){
			return 1;
		}
		if(mDataList.size()==CustomConstants.getSize()){
			return CustomConstants.getSize();
		}
		return mDataList.size()+1;
	}
	
	public void refreshList(List<ImageItem> list){
		this.mDataList= list;
		// Notifying makes the grid call getCount and getView again, so the add cell appears or
		// disappears with the new size.
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Below the limit, getItem shifts by one: position p from 1 to size gives item p-1 and
		// position 0 gives null.
		if(mDataList!=null && mDataList.size()==CustomConstants.getSize()){
			return mDataList.get(position);
		}
		if(mDataList!=null && position-1>=0 && position<=mDataList.size()){
			return mDataList.get(position-1);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
    @SuppressLint("ViewHolder")
	@Override
    public View getView(int position, View convertView, ViewGroup parent){
    	// A fresh row is inflated on every call and convertView is never reused, which is what the
    	// ViewHolder lint warning is suppressed for.
    	View rootView = View.inflate(mContext, R.layout.item_publish, null);
    	ImageView imageIv = (ImageView)rootView.findViewById(R.id.item_grid_image);
    	
    	if(isShowAddItem(position)){
    		Log.i("isShowAddItem","isShowAddItem");
        	//如果position是最后一个位置,那么久装载"添加按钮"
    		imageIv.setImageResource(R.drawable.btn_add_pic);
    	}else{
    		Log.i("isShowAddItem","else");
    		// Here position is below the list size, so it indexes the list directly.
    		final ImageItem item = mDataList.get(position);
    		
    		ImageDisplayer.getInstance(mContext).displayBmp(imageIv, item.thumbnailPath, item.sourcePath);
    	}
    	return rootView;
    }
    
    /**condition当mDataList=null 时或者 当position为最后一个
     */
    private boolean isShowAddItem(int position){
    	int size = mDataList== null? 0:mDataList.size();
    	return position==size;
    }
	
	
	
}
