/*
 * Shows one picture filling the fragment in a TouchImageView, loaded by Picasso from the address
 * stored in the fragment's arguments. A tap on the picture finishes the hosting activity.
 */
package com.ixtalin.t1ool.extentions.fx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.TouchImageView;
import com.squareup.picasso.Picasso;

/**
 * A picture on the whole screen, from a web, file or content address; it zooms with two
 * fingers and a tap closes the screen.
 */
public class ImageFragment extends Fragment {

	/**
	 * The arguments key written by newInstance and read in onCreateView.
	 */
	private static final String ARG_IMAGE_URL = "image_url";

	/**
	 * position and isLocal are not needed to show a single picture: Picasso reads any address.
	 */
	public static ImageFragment newInstance(String imageUrl, int position, boolean isLocal) {
		ImageFragment fragment = new ImageFragment();
		Bundle args = new Bundle();
		args.putString(ARG_IMAGE_URL, imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image, container, false);
		TouchImageView imageView = (TouchImageView) view.findViewById(R.id.image_zoom);
		// getArguments is set only by newInstance, so this fragment must be created through it.
		String imageUrl = getArguments().getString(ARG_IMAGE_URL);
		if (!TextUtils.isEmpty(imageUrl)) {
			Picasso.with(getActivity()).load(imageUrl).error(R.drawable.img_default_img).into(imageView);
		} else {
			// With no address, the default picture is shown; it is also the picture Picasso falls
			// back to on a failed load.
			imageView.setImageResource(R.drawable.img_default_img);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		return view;
	}
}
