/*
 * Fetches the logged-in user's child position on a background task as soon as the view is built. A
 * successful answer is drawn as a single red marker, centred at zoom 15, with a text line giving
 * its name, coordinates and time. The loaded position and its map point stay in fields for the two
 * buttons. The buttons hand them to the track and fence screens through static fields on those
 * activities rather than intent extras, and refuse with a toast until a position has loaded. The
 * map view is destroyed along with the fragment's view.
 */
package com.elvavik.prescholleducation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elvavik.prescholleducation.activity.ElectronicFenceActivity;
import com.elvavik.prescholleducation.activity.HistoryLocaionActivity;
import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.json.DeviceNode;
import com.elvavik.prescholleducation.model.json.PositionNode;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.utils.UiTools;

import java.util.ArrayList;

/**
 * The child's current position (getp2) as a marker on the map, with the ways on to its track
 * (HistoryLocaionActivity, for the position's device) and its fence (ElectronicFenceActivity).
 */
public class ChildrenLocationFragment extends CommonFragment implements View.OnClickListener {

	private MapView mMapView;
	private TextView mPositionView;
	/**
	 * Set only by a successful load, so null means nothing has loaded yet; onClick checks it
	 * before either button does anything.
	 */
	private PositionNode mPosition;
	/**
	 * The map point of mPosition in micro-degrees, kept so the fence button can pass the same
	 * point that was drawn.
	 */
	private GeoPoint mGeoPoint;
	/**
	 * The one marker overlay now on the map, kept so a later load can remove it instead of
	 * stacking a second marker.
	 */
	private ItemizedOverlay<OverlayItem> mOverlay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class builds the frame, and this layout is added into it with addContentView,
		// which is why rootView and not view is returned.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.fragment_children_location, null);
		addContentView(view);
		setTopTitle(getString(R.string.monitor_location_title));
		mMapView = (MapView) view.findViewById(R.id.mv_child_map);
		mPositionView = (TextView) view.findViewById(R.id.tv_position);
		view.findViewById(R.id.btn_history).setOnClickListener(this);
		view.findViewById(R.id.btn_fence).setOnClickListener(this);
		// Started after the listeners are wired, so the buttons can be pressed before an answer
		// arrives; that is what the null check in onClick covers.
		loadPosition();
		return rootView;
	}

	private void loadPosition() {
		new LoadableAsyncTask<Void, Void, PositionNode>(getActivity(), R.string.loading, 0, false, true, false) {

			@Override
			protected PositionNode doBackgroudJob() throws Exception {
				// Asked for by the user id held in Cookies.
				return EducationProcessor.getInstance().getChildPosition(Cookies.getUserId());
			}

			@Override
			protected void doPostJob(Exception e, PositionNode result) throws Exception {
				// The task can finish after the fragment's view is gone; returning here keeps the
				// map and text views from being touched then.
				if (getView() == null) {
					return;
				}
				if (e != null) {
					// A background failure is rethrown out of doPostJob, so no partial position is
					// drawn.
					throw e;
				}
				// ret is matched to "success" ignoring case, so "SUCCESS" is drawn too; any other
				// ret toasts the server's info, and a null result shows nothing.
				if (result != null && "success".equalsIgnoreCase(result.getRet())) {
					showPosition(result);
				} else if (result != null) {
					UiTools.showToast(getActivity(), result.getInfo());
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(getActivity(), R.string.location_network_error);
			}
		}.execute();
	}

	private void showPosition(PositionNode position) {
		mPosition = position;
		// Decimal degrees to the map's micro-degrees.
		mGeoPoint = new GeoPoint((int) (Double.valueOf(position.getWeidu()) * 1E6),
				(int) (Double.valueOf(position.getJingdu()) * 1E6));
		mPositionView.setText(getString(R.string.monitor_location_at, position.getName(),
				position.getJingdu(), position.getWeidu(), position.getTime()));
		// Without this removal every reload would add another marker to the overlay list.
		if (mOverlay != null) {
			mMapView.getOverlays().remove(mOverlay);
		}
		// No default marker is given, because the item below sets its own.
		mOverlay = new ItemizedOverlay<OverlayItem>(null, mMapView);
		OverlayItem item = new OverlayItem(mGeoPoint, position.getName(), position.getTime());
		item.setMarker(getResources().getDrawable(R.drawable.poi_red));
		mOverlay.addItem(item);
		mMapView.getOverlays().add(mOverlay);
		mMapView.getController().setCenter(mGeoPoint);
		mMapView.getController().setZoom(15);
		// Redraws the map so the new overlay and centre appear.
		mMapView.refresh();
	}

	@Override
	public void onClick(View v) {
		if (mPosition == null) {
			UiTools.showToast(getActivity(), R.string.monitor_location_none);
			return;
		}
		if (v.getId() == R.id.btn_history) {
			// The track screen reads this node from its static field, not from the intent; the
			// track test shows that screen finishing when the field is null.
			DeviceNode node = new DeviceNode();
			node.setName(mPosition.getName());
			node.setSign(mPosition.getSign());
			node.setJingdu(mPosition.getJingdu());
			node.setWeidu(mPosition.getWeidu());
			HistoryLocaionActivity.requestDeviceNode = node;
			startActivity(new Intent(getActivity(), HistoryLocaionActivity.class));
		} else if (v.getId() == R.id.btn_fence) {
			// A new one-point list on each click, so the fence never sees points from an earlier
			// position.
			ElectronicFenceActivity.geoPoints = new ArrayList<GeoPoint>();
			ElectronicFenceActivity.geoPoints.add(mGeoPoint);
			startActivity(new Intent(getActivity(), ElectronicFenceActivity.class));
		}
	}

	@Override
	public void onDestroyView() {
		// The map view is destroyed before the base class tears the fragment's view down.
		mMapView.destroy();
		super.onDestroyView();
	}
}
