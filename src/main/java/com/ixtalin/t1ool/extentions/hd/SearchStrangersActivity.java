/*
 * Collects stranger-search conditions (range, grade and sex) through single-choice panels and
 * turns them into string extras for StrangersListActivity. Each panel callback writes the visible
 * label plus a tag or index: range and sex tags go on their TextViews, and grade state goes into
 * the gradeChoice, from and to fields. startSearch reads these back when the title bar's right
 * item is pressed. A grade becomes an age window by indexing AGES_ARRAY, whose 15 entries line up
 * with the first 15 gradeList entries; the last two entries, "不限" and "自定义", have no age.
 */
package com.ixtalin.t1ool.extentions.hd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.SingleChoicePanel;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the range, grade and sex rows and the two custom-grade
 * fields, and as the title bar listener: the left item closes the screen and the right item
 * searches.
 */
public class SearchStrangersActivity extends FragmentActivity implements
		View.OnClickListener, Titlebar.TitleBarClickListener {

	private static final String TAG = "SearchStrangersAcitivity";
	private static final boolean DEBUG = true;
	
	/**
	 * The chosen position plus one is stored as the range TextView's tag, giving "1", "2" or "3";
	 * "3" is the custom range, the only one that shows and sends the keyword.
	 */
	private ArrayList<String> rangeList;
	private TextView range;
	
	/**
	 * Visible only while the custom range is chosen, and read in startSearch only when the range
	 * tag is "3".
	 */
	private EditText keyword;
	
	private ArrayList<String> gradeList;
	private TextView grade;
	
	/**
	 * Rebuilt on every tap of the from/to fields, so each panel lists only grades that fit with
	 * the other bound.
	 */
	private ArrayList<String> gradeFromList, gradeToList;
	private EditText gradeFrom, gradeTo;
	
	private static final int COLLAGE_AGE_BEGIN = 0;
	private static final int COLLAGE_AGE_END = 20;
	
	/** 小班，中班，大班，小一，小二，小三，小四，小五，小六，中一，中二，中三，高一，高二，高三 对应的年龄 */
	private final int AGES_ARRAY[] = {3, 4, 5, 6, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20};

	
	/**
	 * The sex tag is the chosen position as a string, so "0" stands for "不限".
	 */
	private List<String> sexList;
	private TextView sex;
	
	private Titlebar titleBar;
	
	/**
	 * Holds the from/to fields and is visible only while the grade choice is "自定义".
	 */
	private View customGradeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_layout_search_friend);
		
		titleBar = (Titlebar) findViewById(R.id.contacts_titlebar);
		titleBar.setCenterTitle("添加好友");
		titleBar.setRightTitle("查询");
		
		titleBar.showRightView(Titlebar.ViewType.TEXT);
		titleBar.showRightView(Titlebar.ViewType.TEXT);
		
		// Tapping these rows, or the two grade fields below, opens a SingleChoicePanel from
		// onClick.
		findViewById(R.id.ll_range).setOnClickListener(this);
		findViewById(R.id.ll_grade).setOnClickListener(this);
		findViewById(R.id.ll_sex).setOnClickListener(this);
		
		range = (TextView) findViewById(R.id.tv_range);
		grade = (TextView) findViewById(R.id.tv_grade);
		sex = (TextView) findViewById(R.id.tv_sex);
		
		keyword = (EditText) findViewById(R.id.et_range_keyword);
		((View)keyword).setVisibility(View.GONE);
		keyword = (EditText) findViewById(R.id.et_range_keyword);
		
		customGradeLayout = findViewById(R.id.ll_custom_grade);
		customGradeLayout.setVisibility(View.GONE);
		
		gradeFrom = (EditText) findViewById(R.id.et_grade_from);
		gradeTo = (EditText) findViewById(R.id.et_grade_to);
		// These EditTexts act as pickers: a tap opens a panel instead of relying on typed input.
		gradeFrom.setOnClickListener(this);
		gradeTo.setOnClickListener(this);
		
		titleBar.setTitlebarClickListener(this);
		
		// Must run after the lookups above, because it writes default text and tags into those
		// views.
		initSearchCondition();
	}
	
	private void initSearchCondition() {
		rangeList = new ArrayList<String>();
		rangeList.add("周边");
		rangeList.add("同校");
		rangeList.add("自定义");
		
		// Tag "1" matches position 0 plus one, the same rule the range panel uses.
		range.setTag("1");
		range.setText(rangeList.get(0));
		keyword.setText("");
		
		gradeList = new ArrayList<String>();
		gradeList.add("小班");
		gradeList.add("中班");
		gradeList.add("大班");
		gradeList.add("小一");
		gradeList.add("小二");
		gradeList.add("小三");
		gradeList.add("小四");
		gradeList.add("小五");
		gradeList.add("小六");
		gradeList.add("中一");
		gradeList.add("中二");
		gradeList.add("中三");
		gradeList.add("高一");
		gradeList.add("高二");
		gradeList.add("高三");
		gradeList.add("不限");
		gradeList.add("自定义");
		
		// gradeChoice starts at the "不限" entry, so a search with no grade chosen matches this
		// "到" range label covering all grades.
		gradeChoice = gradeList.size() - 2;
		grade.setText("小班到高三");
		gradeFrom.setText(gradeList.get(0));
		
		// The default custom window spans the first to the last real grade: index 14 (高三), third
		// from the end of the 17-entry list.
		gradeTo.setText(gradeList.get(gradeList.size() - 3));
		from = 0;
		// from and to index both gradeList and AGES_ARRAY, so they stay within 0 to 14.
		to = gradeList.size() - 3;
		
		sexList = new ArrayList<String>();
		sexList.add("不限");
		sexList.add("男");
		sexList.add("女");
		
		sex.setTag("0");
		sex.setText("不限");
		
		
	}

	@Override
	public void OnLeftItemClick() {
		finish();
	}

	@Override
	public void OnRightItemClick() {
		startSearch();
	}

	private void startSearch() {
		// Holds "1", "2" or "3", set by initSearchCondition or the range panel.
		String tagSign = (String) range.getTag();
		
		String agebegin;
		String ageend;
		if(gradeList.get(gradeChoice).equals("自定义")) {
			/** 自定义范围为小班到高三时按不限处理 */
			if(from == 0 && to == gradeList.size() - 3) {
				agebegin = "0";
				ageend = "100";
			} else {
				// A custom window uses the start ages of both ends. For example, from 3 (小一) to 5
				// (小三) gives 6 to 10, so the end age is the last grade's own age, not one below
				// the next grade as in the single-grade branch.
				agebegin = "" + AGES_ARRAY[from];
				ageend = "" + AGES_ARRAY[to];
			}
		} else if(gradeList.get(gradeChoice).equals("不限")) {
			agebegin = "0";
			ageend = "100";
		} else {
			// For a single grade, the end age is one below the next grade's age. For example, 小一
			// (6) followed by 小二 (9) gives 6 to 8. The last grade 高三 (20) has "不限" next, so it
			// gets 20 + 3 = 23.
			agebegin = "" + AGES_ARRAY[gradeChoice];
			// Here gradeChoice is at most 14, so gradeChoice + 1 is at most 15 ("不限") and stays
			// within gradeList.
			if(gradeList.get(gradeChoice + 1).equals("不限")) {
				ageend = "" + (AGES_ARRAY[gradeChoice] + 3);
			} else {
				ageend = "" + (AGES_ARRAY[gradeChoice + 1] - 1);
			}
		}
		String xingbie = (String) sex.getTag();
		
		String keywordTxt = "";
		
		// For the two other ranges the keyword is sent as an empty string, even if the hidden
		// field still holds text.
		if(tagSign.equals("3")) {
			keywordTxt = keyword.getText().toString();
		}
		
		// All five values travel as strings, and StrangersListActivity reads them back under these
		// same keys.
		Intent intent = new Intent(this, StrangersListActivity.class);
		intent.putExtra("tagSign", tagSign);
		intent.putExtra("agebegin", agebegin);
		intent.putExtra("ageend", ageend);
		intent.putExtra("xingbie", xingbie);
		intent.putExtra("keywordTxt", keywordTxt);
		startActivity(intent);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_range:
			SingleChoicePanel rangePanel = new SingleChoicePanel(SearchStrangersActivity.this, "", rangeList);
			rangePanel.show(new SingleChoicePanel.ChoiceOverListener() {
				
				@Override
				public void onChoiceOver(int choice) {
					range.setText(rangeList.get(choice));
					range.setTag("" + (choice + 1));
					// Only the custom range (position 2) shows the keyword field; both other
					// choices hide it.
					if(choice == 0) {
						((View)keyword).setVisibility(View.GONE);
					} else if(choice ==1){
						((View)keyword).setVisibility(View.GONE);
					} else if(choice == 2) {
						((View)keyword).setVisibility(View.VISIBLE);
					}
				}
			}, new SingleChoicePanel.ChoiceCancelListener() {
				
				// Cancelling leaves the previous label and tag unchanged; every panel here has an
				// empty cancel handler.
				@Override
				public void onChoiceCancel() {
				}
			});
			break;
			
		case R.id.ll_grade:
			SingleChoicePanel gradePanel = new SingleChoicePanel(SearchStrangersActivity.this, "", gradeList);
			gradePanel.show(new SingleChoicePanel.ChoiceOverListener() {
				
				@Override
				public void onChoiceOver(int choice) {
					// from and to are left as they were, so choosing "自定义" again shows the earlier
					// window in the custom fields.
					grade.setText(gradeList.get(choice));
					gradeChoice = choice;
					
					if(gradeList.get(choice).equals("自定义")) {
						customGradeLayout.setVisibility(View.VISIBLE);
					} else {
						customGradeLayout.setVisibility(View.GONE);
					}
				}
				
			}, new SingleChoicePanel.ChoiceCancelListener() {
				
				@Override
				public void onChoiceCancel() {
				}
			});
			break;
			
		case R.id.et_grade_from:
			gradeFromList = new ArrayList<String>();
			// The from list holds grades 0 up to to - 1, so from always ends strictly below to.
			// With the default to of 14 it offers 小班 through 高二; if to were 0 the list would be
			// empty.
			for(int i = 0; i < to; i++) {
				gradeFromList.add(gradeList.get(i));
			}
			SingleChoicePanel gradeFromPanel = new SingleChoicePanel(SearchStrangersActivity.this, "", gradeFromList);
			gradeFromPanel.show(new SingleChoicePanel.ChoiceOverListener() {
				
				@Override
				public void onChoiceOver(int choice) {
					String gradeStr = gradeFromList.get(choice);
					gradeFrom.setText(gradeStr);
					
					int index = 0;
					// Finds the picked label's position in the full gradeList; labels are unique,
					// so a from pick gives index equal to choice. The loop variable shadows the
					// grade TextView field.
					for(String grade : gradeList) {
						if(grade.equals(gradeStr)) {
							break;
						} 
						index++;
					}
					
					if(DEBUG) {
						Log.d(TAG, "index:" + index);
					}
					
					// Stored as the matched index. For example, picking 小一 (index 3) sets from to
					// 3, which AGES_ARRAY maps to 小一's age. The "to" list starts at from.
					from = index;
				}
			}, new SingleChoicePanel.ChoiceCancelListener() {
				
				@Override
				public void onChoiceCancel() {
				}
			});
			break;
			
		case R.id.et_grade_to:
			gradeToList = new ArrayList<String>();
			
			// The to list runs from from through index 14, because i stops before size - 2 and so
			// skips "不限" and "自定义". Unlike from, to can therefore equal the other bound.
			for(int i = from; i < gradeList.size() - 2; i++) {
				gradeToList.add(gradeList.get(i));
			}
			
			SingleChoicePanel gradeToPanel = new SingleChoicePanel(SearchStrangersActivity.this, "", gradeToList);
			gradeToPanel.show(new SingleChoicePanel.ChoiceOverListener() {
				
				@Override
				public void onChoiceOver(int choice) {
					String gradeStr = gradeToList.get(choice);
					gradeTo.setText(gradeStr);
					
					int index = 0;
					// Because this list starts at from, the index found equals from plus choice:
					// from 3 with the second entry picked gives 4 (小二).
					for(String grade : gradeList) {
						if(grade.equals(gradeStr)) {
							break;
						} 
						index++;
					}
					
					if(DEBUG) {
						Log.d(TAG, "index:" + index);
					}
					to = index;
				}
			}, new SingleChoicePanel.ChoiceCancelListener() {
				
				@Override
				public void onChoiceCancel() {
				}
			});
			
			
			break;
			
		case R.id.ll_sex:
			SingleChoicePanel sexPanel = new SingleChoicePanel(SearchStrangersActivity.this, "", sexList);
			sexPanel.show(new SingleChoicePanel.ChoiceOverListener() {
				
				@Override
				public void onChoiceOver(int choice) {
					// The tag is the position, matching the "0" default set for "不限".
					sex.setText(sexList.get(choice));
					sex.setTag("" + choice);
				}
			}, new SingleChoicePanel.ChoiceCancelListener() {
				
				@Override
				public void onChoiceCancel() {
				}
			});
			break;
		}
	}
	
	/**
	 * Grade state shared by the panel callbacks and startSearch: gradeChoice is a gradeList
	 * position, and from and to are the ends of the custom window.
	 */
	int from, to, gradeChoice;
}
