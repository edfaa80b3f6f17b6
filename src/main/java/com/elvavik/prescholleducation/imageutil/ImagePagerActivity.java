/*
 * Shows full-screen, zoomable pictures in a ViewPager, one TouchImageView per url, loaded by
 * Picasso with a default image on failure. The url list comes from readUrls and the start page
 * from readIndex; both are protected so a subclass can take them from other extras. showIndex runs
 * once after the start page is set and again on every page change.
 */
package com.elvavik.prescholleducation.imageutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.R;
import com.ixtalin.t1ool.common.ui.widget.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures to swipe through and zoom: extras image_urls (the list) and image_index
 * (the one shown first). The top shows "n/N".
 */
public class ImagePagerActivity extends Activity {

	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	protected List<String> urls;
	protected ViewPager pager;
	protected TextView indexTv;
	protected Button rightBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features are fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		pager = (ViewPager) findViewById(R.id.image_pager_vp);
		indexTv = (TextView) findViewById(R.id.image_pager_index_tv);
		rightBtn = (Button) findViewById(R.id.image_pager_right_btn);
		urls = readUrls(getIntent());
		// A missing extra becomes an empty list, so the pager shows no pages and the index text
		// stays empty instead of failing on null.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TouchImageView image = new TouchImageView(ImagePagerActivity.this);
				image.setTag(position);
				Picasso.with(ImagePagerActivity.this).load(urls.get(position))
						.error(R.drawable.img_default_img).into(image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
				// the old views.
				return POSITION_NONE;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex();
			}
		});
		pager.setCurrentItem(readIndex(getIntent()));
		// Called directly because setting the already current item 0 fires no page change.
		showIndex();
	}

	@SuppressWarnings("unchecked")
	protected List<String> readUrls(Intent intent) {
		return (List<String>) intent.getSerializableExtra(EXTRA_IMAGE_URLS);
	}

	protected int readIndex(Intent intent) {
		return intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
	}

	protected void showIndex() {
		// Shows 1-based numbers: on the third of five pictures, current item 2 gives 3/5.
		indexTv.setText(urls.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + urls.size());
	}
}
