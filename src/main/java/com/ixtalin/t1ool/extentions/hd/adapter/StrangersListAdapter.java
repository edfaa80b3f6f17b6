/*
 * Shows people from a search as list rows and lets the user tick at most one of them. getView
 * binds each PersonBriefInfo to a row through a cached ViewHolder and stores the row position in
 * the check view's tag. onClick, shared by every row, reads that tag back to move the single
 * selection. The selection lives in checkedIndex, together with a weak reference to the check view
 * drawn as selected, so a click can clear the old tick without rebinding the list. Callers read
 * the choice through getCheckedIndex or getCheckedItem.
 */
package com.ixtalin.t1ool.extentions.hd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.RoundCornerImageView;
import com.ixtalin.t1ool.extentions.hd.data.SearchStrangersResult.PersonBriefInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StrangersListAdapter extends  BaseAdapter implements OnClickListener {

    /**
     * Row views are looked up once per inflated row and kept in the row's tag, so a recycled row
     * skips findViewById.
     */
    static class ViewHolder {
        public RoundCornerImageView headPhotoImg; //头像
        public TextView nickNameTV; //昵称
        public ImageView genderImg; //性别
        public TextView placeTV;  //地区

        public ImageView checkBox; //选择按钮
    }

    private Context mContext;
    private List<PersonBriefInfo> mStrangersList = new ArrayList<PersonBriefInfo>();

    /**
     * Position of the ticked row, or -1 when no row is ticked.
     */
    private int checkedIndex = -1;
    /**
     * Weak reference to the check view last drawn or clicked as selected; onClick uses it to
     * unselect the old view, and it does not keep a discarded row alive.
     */
    private WeakReference<View> checkedViewRef;

    public StrangersListAdapter(Context _context, List<PersonBriefInfo> strangersList){
        this.mContext = _context;
        this.mStrangersList = strangersList;
    }

    /**
     * Replaces the list reference instead of appending to it, and does not notify observers
     * itself; checkedIndex is kept, so it may point past the end of a shorter list.
     */
    public void addAll(List<PersonBriefInfo> dataList) {
        mStrangersList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so passing null to the constructor or to addAll shows no
        // rows.
        return  mStrangersList == null ? 0 : mStrangersList.size();
    }

    @Override
    public PersonBriefInfo getItem(int position) {
        return mStrangersList  == null ? null: mStrangersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // attachToRoot is false so the parent adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.hd_layout_strangers_item, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.check);
            viewHolder.headPhotoImg =  (RoundCornerImageView)convertView.findViewById(R.id.head_photo);
            viewHolder.nickNameTV = (TextView)convertView.findViewById(R.id.nick_name);
            viewHolder.genderImg = (ImageView) convertView.findViewById(R.id.gender);
            viewHolder.placeTV = (TextView)convertView.findViewById(R.id.place);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A recycled row gets this person's photo, or the default one, and gender icon.
        PersonBriefInfo personBriefInfo = mStrangersList.get(position);

        if(!TextUtils.isEmpty(personBriefInfo.getStrPicLink())){
            viewHolder.headPhotoImg.load(personBriefInfo.getStrPicLink());
        } else {
            viewHolder.headPhotoImg.load("");
        }

        if(personBriefInfo.getStrName() != null){
            viewHolder.nickNameTV.setText(personBriefInfo.getStrName());
        }

        if(personBriefInfo.getStrSchoolName() != null){
            viewHolder.placeTV.setText(personBriefInfo.getStrSchoolName());
        }

        // Only values 1 and 2 show an icon; any other value clears it.
        if (personBriefInfo.getIsFemale() == 1) { //男
            viewHolder.genderImg.setImageResource(R.drawable.hd_male);
        } else if (personBriefInfo.getIsFemale() == 2) { //女
            viewHolder.genderImg.setImageResource(R.drawable.girl);
        } else {
            viewHolder.genderImg.setImageDrawable(null);
        }

        // Rebinding restores the tick on whichever recycled view now shows the checked position,
        // and makes it the view that onClick will clear next.
        if (checkedIndex == position) {
            viewHolder.checkBox.setSelected(true);
            checkedViewRef = new WeakReference<View>(viewHolder.checkBox);
        } else {
            viewHolder.checkBox.setSelected(false);
        }
        // The position stored here is what onClick unboxes to know which row was tapped.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setOnClickListener(this);

        return convertView;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public PersonBriefInfo getCheckedItem() {
        // The bounds check covers a list replaced by addAll with fewer items than the old checked
        // index.
        if (checkedIndex >= 0
                && checkedIndex < getCount())
            return this.getItem(checkedIndex);
        else
            return null;
    }

    @Override
    public void onClick(View v) {
        // Unselect the previously ticked view first; the reference may be null or already cleared.
        if (checkedViewRef != null && checkedViewRef.get() != null) {
            checkedViewRef.get().setSelected(false);
        }
        int index = (Integer) v.getTag();
        // A tap on the ticked row unticks it. With row 3 ticked, a tap on row 3 sets -1, while a
        // tap on row 5 sets 5 and selects that view.
        if (checkedIndex == index) {
            checkedIndex = -1;
            checkedViewRef = null;
        } else {
            checkedIndex = index;
            v.setSelected(true);
            checkedViewRef = new WeakReference<View>(v);
        }
    }
}
