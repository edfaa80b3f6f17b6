/*
 * Builds list rows for a list of GameNode entries: each row shows the node's name and an icon
 * fetched by a LoadImageTask, and its background depends on where the row sits in the list. The
 * list is held as the given reference, can be replaced through setVideoNodesData, and is read
 * again on every getCount call, so a null list shows as empty.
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
import com.elvavik.prescholleducation.model.json.GameNode;
import com.elvavik.prescholleducation.utils.LoadImageTask;

import java.util.ArrayList;

/**
 * Adapter for Child-target Game listing
 *
 */
public class ChildGameListAdapter extends BaseAdapter {
	private Context mCtx;
	private ArrayList<GameNode> mVideoNodes;

	public ChildGameListAdapter (Context ctx, ArrayList<GameNode> nodes) {
		mCtx = ctx;
		mVideoNodes = nodes;
	}

	/**
	 * Only swaps the reference; no notifyDataSetChanged call is made here, so rows already shown
	 * are redrawn only when something else triggers it.
	 */
	public void setVideoNodesData(ArrayList<GameNode> nodes) {
		this.mVideoNodes = nodes;
	}
	
	@Override
	public int getCount() {
		return mVideoNodes == null ? 0 : mVideoNodes.size();
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the GameNode at that position.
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
		GameNode nodeData = mVideoNodes.get(position);
		if (nodeData != null) {
			// The icon is loaded for every row; a recycled row shows no icon until this node's
			// icon has loaded.
			if (convertView == null) {
				LayoutInflater mLayoutInflater = LayoutInflater.from(mCtx);
				convertView = mLayoutInflater.inflate(R.layout.list_item_game, null);
				ImageView videoImageView = (ImageView) convertView.findViewById(R.id.img_video);
			    LoadImageTask task = new LoadImageTask(videoImageView, nodeData.getstrIconLink());
			    task.execute("");			
			} else {
				// A recycled row still holds the previous node's icon, so it is cleared before the
				// new load starts.
				ImageView videoImageView = (ImageView)convertView.findViewById(R.id.img_video);
				videoImageView.setImageDrawable(null);
				LoadImageTask task = new LoadImageTask(videoImageView, nodeData.getstrIconLink());
				task.execute("");
			}
			
			TextView videoTitle = (TextView)convertView.findViewById(R.id.tv_video_title);
			videoTitle.setText(nodeData.getstrGameName());
			
			// With three games, positions 0, 1 and 2 get the header, middle and tail backgrounds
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
