/*
 * Builds and shows a full-screen translucent dialog listing text options, optionally with
 * left-side icons, from which the user picks one. show inflates the dialog, fills in the title and
 * hands the list to the inner ChoiceAdapter. The adapter renders each option as a non-clickable
 * button, so the ListView's item listener receives the tap. A tap stores the position in
 * selectedPosition, dismisses the dialog and reports the index to ChoiceOverListener, while the
 * cancel button dismisses and calls ChoiceCancelListener. Because selectedPosition lives on the
 * panel, showing the same instance again highlights the last choice.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoicePanel {

	private Activity activity;
	private String title;

	private List<String> items;//选择项集合
	private List<Integer> resIds;

	/**
	 * Index of the last tapped item; -1 means nothing has been chosen yet, which matches no row,
	 * so no button starts out selected.
	 */
	private int selectedPosition = -1;

	/**
	 * 无图选择面板
	 * @param activity
	 * @param title
	 * @param items
	 */
	public SingleChoicePanel(Activity activity,String title,List<String> items) {
		this.activity = activity;
		this.title = title;
		this.items = items;
	}

	/**
	 * 有图选择面板
	 * @param activity
	 * @param title
	 * @param items
	 * @param resIds图标资源ID,数量和顺序应与items相同
	 */
	public SingleChoicePanel(Activity activity,String title,List<String> items,List<Integer> resIds) {
		this.activity = activity;
		this.title = title;
		this.items = items;
		this.resIds = resIds;
	}

	/**
	 * 无图选择面板
	 * @param activity
	 * @param title
	 * @param datas
	 */
	public SingleChoicePanel(Activity activity, String title, String[] datas) {
		this.activity = activity;
		this.title = title;
		this.items = new ArrayList<String>();
		// Copies the array into a fresh list; a null array throws NullPointerException here.
		for(String data : datas) {
			this.items.add(data);
		}
	}

	public void show(ChoiceOverListener overL,ChoiceCancelListener cancelL){
		show(overL, cancelL, 3);
	}

	public void show(final ChoiceOverListener overL, final ChoiceCancelListener cancelL, int columnNum ){

		final Dialog lDialog = new Dialog(activity , android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.layout_select_panel_window);
		// A null or empty title hides both the title view and the divider under it.
		if(TextUtils.isEmpty(title)){
			lDialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
			lDialog.findViewById(R.id.image_diviver).setVisibility(View.GONE);
		}else {
			((TextView)lDialog.findViewById(R.id.dialog_title)).setText(title);	
		}

		ListView lv = (ListView) lDialog.findViewById(R.id.lv);
		lv.setAdapter(new ChoiceAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored before dismissing so that a later show on the same panel marks this row
				// as selected; the reported index is the position in items.
				selectedPosition = position;
				lDialog.dismiss();
				if(overL != null){
					overL.onChoiceOver(position);	
				}
			}
		});

		((Button)lDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				if(cancelL != null){
					cancelL.onChoiceCancel();	
				}
			}
		});
		lDialog.getWindow().setWindowAnimations(R.style.StyleDialogAnim);
		lDialog.show();
	}

	public interface ChoiceOverListener{
		public void onChoiceOver(int choiceCode);
	}
	public interface ChoiceCancelListener{
		public void onChoiceCancel();
	}

	class ChoiceAdapter implements ListAdapter {

		/**
		 * Created lazily on the first getView call and reused for later rows.
		 */
		private LayoutInflater inflater; 

		public void ChoicAdapter(){
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end yield an empty string, e.g. with 3 items position 3 gives "".
			return position > getCount() - 1 ?  "" : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Out-of-range positions, e.g. -1 or 3 with 3 items, give -1; valid ones use the
			// position itself as the id.
			return position > getCount() - 1 || position < 0 ? -1 : position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(inflater == null) inflater = LayoutInflater.from(activity);

			Button btn;
			if(convertView == null){
				btn = (Button) inflater.inflate(R.layout.layout_simple_btn, null);
			}else {
				btn = (Button) convertView;
			}
			// The button must not take focus or clicks, otherwise it would consume the touch and
			// the ListView's OnItemClickListener would never fire.
			btn.setFocusable(false);
			btn.setFocusableInTouchMode(false);
			btn.setClickable(false);
			btn.setText((String)getItem(position));
			// Icons exist only through the four-argument constructor; the drawable for row i is
			// resIds.get(i), placed to the left of the text.
			if(resIds !=null)
			btn.setCompoundDrawablesWithIntrinsicBounds( resIds.get(position), 0, 0, 0);
			// Selection state is reset on every bind because convertView may be a recycled row
			// that was selected before.
			if(selectedPosition == position){
				btn.setSelected(true);
			}else {
				btn.setSelected(false);
			}
			return btn;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isEmpty() {
			return items.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

	}
}
