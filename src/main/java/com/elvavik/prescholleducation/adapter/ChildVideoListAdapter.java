/*
 * Builds list rows for a list of VideoNode entries: each row shows the video name and a picture
 * fetched by a LoadImageTask, with a default picture shown until then. The play icon in each row
 * carries its VideoNode as a tag, and the row background depends on the row's place in the list.
 * The list is held as the given reference, can be replaced through setVideoNodesData, and a null
 * list counts as empty.
 */
package com.elvavik.prescholleducation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.model.json.VideoNode;
import com.elvavik.prescholleducation.utils.LoadImageTask;

import java.util.ArrayList;

/**
 * Adapter for Child-target Video listing
 *
 */
public class ChildVideoListAdapter extends BaseAdapter {
	private Context mCtx;
	private ArrayList<VideoNode> mVideoNodes;

	public ChildVideoListAdapter (Context ctx, ArrayList<VideoNode> nodes) {
		mCtx = ctx;
		mVideoNodes = nodes;
	}

	/**
	 * Only swaps the reference; nothing notifies the list view, so visible rows change only when
	 * it is redrawn for some other reason.
	 */
	public void setVideoNodesData(ArrayList<VideoNode> nodes) {
		this.mVideoNodes = nodes;
	}
	
	@Override
	public int getCount() {
		return mVideoNodes == null ? 0 : mVideoNodes.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the VideoNode at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		// A null entry skips all row building and the method returns null for that position.
		VideoNode nodeData = mVideoNodes.get(position);
		if (nodeData != null) {
			// Every row starts an image load for its video, showing the default picture until
			// the load finishes.
			if (convertView == null) {
				LayoutInflater mLayoutInflater = LayoutInflater.from(mCtx);
				convertView = mLayoutInflater.inflate(R.layout.list_item_video, null);
				ImageView videoImageView = (ImageView) convertView.findViewById(R.id.img_video);
				// The default picture stays visible until the task puts this video's picture in
				// the same ImageView.
				videoImageView.setImageResource(R.drawable.img_video_default);
			    LoadImageTask task = new LoadImageTask(videoImageView, nodeData.getVideoPictureHttpLink());
			    task.execute("");			
			} else {
				ImageView videoImageView = (ImageView)convertView.findViewById(R.id.img_video);
				// On a recycled row the default picture is restored and this video's picture is loaded.
				videoImageView.setImageResource(R.drawable.img_video_default);
				LoadImageTask task = new LoadImageTask(videoImageView, nodeData.getVideoPictureHttpLink());
				task.execute("");
			}
			
			ImageView playImageView = (ImageView)convertView.findViewById(R.id.img_play);
			// With the node as its tag, a click handler on the play icon can tell which video the
			// row shows, even after the row is recycled for another position.
			playImageView.setTag(nodeData);
			
			TextView videoTitle = (TextView)convertView.findViewById(R.id.tv_video_title);
			videoTitle.setText(nodeData.getName());
			
			// With three videos, positions 0, 1 and 2 get the header, middle and tail backgrounds
			// in that order.
			if (position == 0) {
				convertView.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.bkg_video_list_header));
			} else if (position == getCount() - 1) {
				convertView.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.bkg_video_list_tail));
			} else {
				convertView.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.bkg_video_list_middle));
			}
			
			// A single row is both first and last, so it first gets the header background above
			// and this then replaces it with the middle one.
			if(position == 0 && getCount() == 1) {
				convertView.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.bkg_video_list_middle));
			}
			
			view = convertView;
		}
		return view;
	}
}
