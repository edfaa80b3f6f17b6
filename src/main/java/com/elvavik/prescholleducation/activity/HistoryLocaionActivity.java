/*
 * Shows one device's track between two chosen days on a Baidu map. The start and end fields both
 * open a shared date dialog, and the picked day is written to the field and to a buffer used as a
 * query bound. The query button sends a "gettracklistand" request through the inherited network
 * holder. onSuccess parses the reply and posts a handler message; handling it turns the records
 * into points, draws red markers and a blue polyline, and fits the center and zoom to them.
 * requestDeviceNode must be set statically before launch, or the activity closes at once.
 */
package com.elvavik.prescholleducation.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.json.DeviceHistoryInfo;
import com.elvavik.prescholleducation.model.json.DeviceNode;
import com.elvavik.prescholleducation.model.json.GetDeviceHistoryInfoListResult;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.elvavik.prescholleducation.utils.UiTools;

import java.util.ArrayList;
import java.util.Calendar;

public class HistoryLocaionActivity extends CommonActivity {
	private MapView mMapView;
	private MapController mMapController;
	private GeoPoint centerGeoPoint;
	/**
	 * Points for the markers and the route. It starts with only the device's current position and
	 * is refilled from each query result.
	 */
	private ArrayList<GeoPoint> geoPoints;
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	private BMapManager mBMapManager;
	/**
	 * Static hand-off from the launching screen. onCreate and every query read it, so it must be
	 * set before the activity starts.
	 */
	public static DeviceNode requestDeviceNode = null;
	public static Bitmap mBitmap;
	private ArrayList<DeviceHistoryInfo> mDeviceHistoryInfos;
	private TextView startTimeTextView;
	private TextView endTimeTextView;
	private Button queryButton;
	private ItemizedOverlay<OverlayItem> myOverlay;
	/**
	 * Query bounds in year-month-day form without zero padding, e.g. month index 2 and day 5 end
	 * in "-3-5". They stay empty until a day is picked.
	 */
	private StringBuffer beginTimeBuffer = new StringBuffer();
	private StringBuffer endTimeBuffer = new StringBuffer();
	
	/**
	 * Which field the open date dialog belongs to: 1 is start, 2 is end, 0 is none. The field's
	 * click listener sets it, and it is reset once the date is applied.
	 */
	private int button_click_id = 0;
    private static final int DATE_DIALOG_ID = 0;     
    
	/**
	 * Last picked date, seeded with today in onCreate. mMonth is zero-based, as in Calendar.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private String TAG = "HistoryLocaionActivity";
	private boolean DEBUG = true;
	private int MSG_UPDATE_HISTORY_DEVICE_LIST = 0x0103;


	/**
	 * Writes the picked date to whichever field opened the dialog. Both the text and the buffer
	 * use month + 1 because DatePicker months count from 0. A fresh buffer replaces the old one,
	 * so picking again overwrites the earlier bound. When button_click_id is 0, nothing changes.
	 */
	private void updateTimeDisplay() {			
		
		if(button_click_id == 1){
			startTimeTextView.setText(
	            
			  new StringBuilder()
	          .append(mYear).append("-")
	          .append((mMonth + 1)).append("-")
	          .append(mDay));
			beginTimeBuffer = new StringBuffer();
			beginTimeBuffer.append(mYear + "-" + (mMonth + 1) + "-" + mDay);
			
			button_click_id = 0;
		}else if(button_click_id == 2){
			endTimeTextView.setText(		        
			  new StringBuilder()
	          .append(mYear).append("-")
	          .append((mMonth + 1)).append("-")
	          .append(mDay));
			endTimeBuffer = new StringBuffer();
			endTimeBuffer.append(mYear + "-" + (mMonth + 1) + "-" + mDay);
			
			button_click_id = 0;
		}
		
		
	}
	
    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateTimeDisplay();
                }
            };
            
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a device there is nothing to center on or query, so the activity closes before
		// any layout is built.
		if (requestDeviceNode == null) {
			finish();
			return;
		}
		
		View view = mLayoutInflater.inflate(R.layout.activity_history_location, null);
		addContentView(view);
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(this);
			// The listener only turns network and key failures into toasts.
			mBMapManager.init(strKey, new MyGeneralListener());
		}

		mMapView = (MapView) findViewById(R.id.mv_locate_map);
		
		queryButton = (Button)findViewById(R.id.queryButton);
		queryButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// This listener reads fields that are assigned further down in onCreate; that
				// works because clicks only arrive after onCreate returns. The query runs only
				// when both fields hold text.
				if(startTimeTextView.getText().equals("")){
					Toast.makeText(HistoryLocaionActivity.this, 
							    	getString(R.string.device_history_input_begin_time),
									Toast.LENGTH_SHORT).show();
				}else if(endTimeTextView.getText().equals("")){
					Toast.makeText(HistoryLocaionActivity.this, 
					    	getString(R.string.device_history_input_end_time),
							Toast.LENGTH_SHORT).show();
				}else if(requestDeviceNode != null){					
					Toast.makeText(HistoryLocaionActivity.this, 
						    	getString(R.string.device_history_querying),
								Toast.LENGTH_SHORT).show();
					requestDeviceHistoryInfoList();					
				}
			}		
		});
		
		startTimeTextView = (TextView)findViewById(R.id.start_time);
		endTimeTextView  = (TextView)findViewById(R.id.end_time);
		
		startTimeTextView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				button_click_id = 1;
				showDialog(DATE_DIALOG_ID);
			}
			
		});
		
		endTimeTextView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				button_click_id = 2;
				showDialog(DATE_DIALOG_ID);
			}
			
		});
		
		
		// Both fields start empty, which is the state the query button checks to ask for a start
		// and end day.
		startTimeTextView.setText("");
		endTimeTextView.setText("");
		
		// Gives the date dialog today as its first date.
		final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

		mMapController = mMapView.getController();		
		// Latitude and longitude arrive as decimal-degree strings and GeoPoint takes integer
		// micro-degrees; e.g. "39.9" becomes 39900000.
		centerGeoPoint = new GeoPoint((int)(Float.valueOf(requestDeviceNode.getWeidu()) * 1000000), 
									                                            (int)(Float.valueOf(requestDeviceNode.getJingdu()) * 1000000));		
		geoPoints = new ArrayList<GeoPoint>();
		geoPoints.add(centerGeoPoint);
		// Until a query returns, the map shows only the device's current position at zoom 7.
		mMapController.setCenter(centerGeoPoint);

		mMapController.setZoom(7);

		showTopBar();
		setTopTitle(getString(R.string.device_history_location));
		setTopLeftBtnText(getString(R.string.back));
		
	}
	

	
	/**
	 * Sends the track query for the selected device and the current user. The end bound gets "
	 * 23:59:59" appended so that the whole end day is included, while the begin bound stays a bare
	 * date. The reply comes back through onSuccess or onError, which onStart registers.
	 */
	private void requestDeviceHistoryInfoList(){
		
	
		RequestData request = RequestData.getRequestData("gettracklistand");
		request.addParams("sign", requestDeviceNode.getSign());
		request.addParams("username", Cookies.getUserId());
		
		if(DEBUG){
			
			Log.e(TAG,"The value of device sign is:" + requestDeviceNode.getSign());
			Log.e(TAG,"The value of begin time buffer is:" + beginTimeBuffer);
			Log.e(TAG,"The value of end time buffer is:" + endTimeBuffer);
			
		}
		request.addParams("begintime", beginTimeBuffer.toString());
		request.addParams("endtime", endTimeBuffer.toString() + " 23:59:59");
		mNetworkHolder.request(request, 1);
	}

	/**
	 * Handles replies for the track command only. Replies rejected by isInValidate and null parse
	 * results are dropped without any message. Otherwise the list is stored and the map update is
	 * deferred to processUIHandlerMessage through the handler.
	 */
	public void onSuccess(String cmd, String json) {
		if (cmd.equals("gettracklistand")) {
			if(isInValidate(json)) {
				return;
			}
			if(DEBUG){
				
				Log.e(TAG,"The value of json is:" + json);
			}
				GetDeviceHistoryInfoListResult result = GsonUtils.Json2Object(json,
						GetDeviceHistoryInfoListResult.class);
			if (result != null) {

				mDeviceHistoryInfos = result.getList();
				mHandler.sendEmptyMessage(MSG_UPDATE_HISTORY_DEVICE_LIST);
			}

		}
	}

	@Override
	public void onError(String cmd, String msg) {
		if (cmd.equals("gettracklistand")) {
			Toast.makeText(HistoryLocaionActivity.this,
					getString(R.string.location_network_error),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void processUIHandlerMessage(Message msg) {
		if (msg.what == MSG_UPDATE_HISTORY_DEVICE_LIST) {
			updateDeviceHistoryInfoList();
		}
	}

	
	/**
	 * Rebuilds geoPoints from the latest records. Each record's getWeidu and getJingdu strings
	 * become the GeoPoint's first and second coordinates in integer micro-degrees, parsed with
	 * Double, so "116.4" becomes 116400000. The list is emptied first, so the device's starting
	 * position is no longer part of the route.
	 */
	private void updateDeviceHistoryInfoList() {

		for(int i = 0; i < geoPoints.size(); i++){
			geoPoints.remove(i);
		}
		geoPoints.clear();
		
		// An empty record list leaves no points, so the new overlays are empty and the view is not
		// refitted.
		for (int i = 0; i < mDeviceHistoryInfos.size(); i++) {
			
				
			if(DEBUG){
			
					Log.e(TAG,"The value of device time is:" + mDeviceHistoryInfos.get(i)
							.getTime());
					Log.e(TAG,"The value of device jingdu is:" + mDeviceHistoryInfos.get(i)
							.getJingdu());
					Log.e(TAG,"The value of device weidu is:" + mDeviceHistoryInfos.get(i)
							.getWeidu());
				}
					GeoPoint geoPoint = new GeoPoint(
							(int) ((Double.valueOf(mDeviceHistoryInfos.get(i)
									.getWeidu())) * 1E6),
							(int) ((Double.valueOf(mDeviceHistoryInfos.get(i)
									.getJingdu())) * 1E6));
					geoPoints.add(geoPoint);
					
		}
		addCustomElements();
	}

	ArrayList<OverlayItem> mItems = new ArrayList<OverlayItem>();
	GraphicsOverlay graphicsOverlay;
	
	/**
	 * Replaces the markers with the current points, and the previous route's graphics overlay with
	 * a new one holding the route line.
	 */
	public void addCustomElements() {
		// Removes the previous route line first so that repeated queries show only one line.
		// initOverlay then swaps the marker overlay in the same way.
		mMapView.getOverlays().remove(graphicsOverlay);

		mMapView.refresh();
		mMapView.invalidate();
		initOverlay();

		graphicsOverlay = new GraphicsOverlay(mMapView);
		mMapView.getOverlays().add(graphicsOverlay);


		graphicsOverlay.setData(drawLine());
		

		mMapView.refresh();
	}

	/**
	 * Joins the points in list order, which is the order of the returned records, into one opaque
	 * blue polyline of width 5.
	 */
	public Graphic drawLine() {
		Geometry lineGeometry = new Geometry();

		GeoPoint[] linePoints = new GeoPoint[geoPoints.size()];

		for (int i = 0; i < linePoints.length; i++) {

			linePoints[i] = geoPoints.get(i);

		}

		lineGeometry.setPolyLine(linePoints);

		Symbol lineSymbol = new Symbol();
		Symbol.Color lineColor = lineSymbol.new Color();

		lineColor.red = 0;
		lineColor.green = 0;
		lineColor.blue = 255;
		lineColor.alpha = 255;

		lineSymbol.setLineSymbol(lineColor, 5);

		Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);

		return lineGraphic;
	}

	
	/**
	 * Replaces the marker overlay with one red marker per point, titled "point0", "point1" and so
	 * on, then fits the view to those points.
	 */
	public void initOverlay() {

		if (myOverlay != null) {
			mMapView.getOverlays().remove(myOverlay);
		}

		myOverlay = new ItemizedOverlay<OverlayItem>(null, mMapView);

		// Resetting to zoom 7, and centering on the first point further down, gives a fixed
		// projection for measuring the pixel spread. Each query's fit therefore starts from the
		// same scale.
		mMapController.setZoom(7);
		
		
		if (DEBUG) {
			Log.e(TAG,"The size of points is:" + geoPoints.size());
		}
	
			for (int i = 0; i < geoPoints.size(); i++) {

				OverlayItem item = new OverlayItem(geoPoints.get(i), "point" + i,
						"");
				item.setMarker(getResources().getDrawable(R.drawable.poi_red));
				myOverlay.addItem(item);
			}
		

		// mItems becomes a new list holding the overlay's items.
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(myOverlay.getAllItem());

		if (myOverlay != null && mMapView != null
				&& mMapView.getOverlays() != null) {
			mMapView.getOverlays().add(myOverlay);
		}

		if (geoPoints.size() > 0) {
			mMapController.setCenter(geoPoints.get(0));
		}


		// Projects every point to screen pixels under the current zoom and center, so the spread
		// can be measured in pixels.
		Projection projection = mMapView.getProjection();
		 int mapWidth =  mMapView.getWidth();
		 int mapHeight = mMapView.getHeight();
		Point points[] = new Point[geoPoints.size()];
		for (int i = 0; i < geoPoints.size(); i++) {
			points[i] = new Point();
			points[i] = projection.toPixels(geoPoints.get(i), null);
			if(DEBUG){
				Log.e(TAG,"The value of " + i + "  x:" + points[i].x + "  y:" + points[i].y);
			}

		}

		// Pixel bounding box of the projected points. For example, x from 100 to 500 gives
		// distance_x 400 and a box center x of 300, which fromPixels turns back into the new map
		// center.
		int min_x = 0;
		int max_x = 0;
		int min_y = 0;
		int max_y = 0;
		
		if (geoPoints.size() > 0) {
			min_x = points[0].x;
			max_x = points[0].x;
			min_y = points[0].y;
			max_y = points[0].y;

			for (int i = 0; i < points.length; i++) {

				if (points[i].x < min_x) {
					min_x = points[i].x;
				}

				if (points[i].x > max_x) {
					max_x = points[i].x;
				}

				if (points[i].y < min_y) {
					min_y = points[i].y;
				}

				if (points[i].y > max_y) {
					max_y = points[i].y;
				}

			}

			float mCurrentZoomLevel = mMapView.getZoomLevel();
			float distance_x = max_x - min_x;
			float distance_y = max_y - min_y;
			
			
			GeoPoint centerPoint = projection.fromPixels((int)(min_x + distance_x / 2),
					(int)(min_y + distance_y / 2));
			if(DEBUG){
				Log.e(TAG,"The cureent zoom level is:" +  mCurrentZoomLevel);
				Log.e(TAG,"The value of mapHeight is:" + mapHeight + "  " + distance_y);
				Log.e(TAG,"The value of mapWidth is:" + mapWidth + "  " + distance_x);
			}

			float zoomlevel;
			// Whichever axis the points fill more of, relative to the view, sets the scale; e.g. a
			// 400 px tall spread in an 800 px tall view at zoom 7 gives 7 + log2(800 / 400) = 8.
			if (distance_y/((float)mapHeight) > distance_x/((float)mapWidth)) {
				zoomlevel = mCurrentZoomLevel + (float)(Math.log(mapHeight/distance_y) / Math.log(2));
				
			} else {
				zoomlevel = mCurrentZoomLevel + (float)(Math.log(mapWidth/distance_x) / Math.log(2));
			}
			
			
			if(DEBUG){
				Log.e(TAG,"The setting zoom level is:" +  zoomlevel);
			}
			
			
			
			// Zoom and center both come from the same zoom-7 projection taken above.
			mMapController.setZoom(zoomlevel);
			mMapController.setCenter(centerPoint);

			mMapView.refresh();
			if(DEBUG){
				Log.e(TAG,"The c zoom level is:" +  mMapView.getZoomLevel());
			}

		}

	}

    /**
     * Builds the date dialog for DATE_DIALOG_ID and returns null for any other id. showDialog
     * creates the dialog once and then reuses it, so later opens keep the picker's last state.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	
        Dialog dialog;
        switch(id) {
        case DATE_DIALOG_ID:
        	
            dialog = new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
            break;
        default:
            dialog = null;
            break;
        
        }
        return dialog;
    }

	/**
	 * Shrinks the text size one unit at a time until the measured text fits the width inside the
	 * padding or the size reaches 10. It starts from the current size, or from 20 when that size
	 * is 10 or less. For example, text too wide at 14 and 13 but fitting at 12 ends at 12.
	 */
	void changeTextViewSize(TextView tv){
		String textString = tv.getText().toString();
		Paint  testPaint = new Paint();
		testPaint.set(tv.getPaint());
		float maxTextSize = tv.getTextSize();
		if(maxTextSize <= 10){
			maxTextSize = 20;
		}
		float minTextSize = 10;
		int availableWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
		float beforeTextSize = maxTextSize;
			float trySize = beforeTextSize;
			testPaint.setTextSize(trySize);
			
			while ((trySize > minTextSize)
					&& (testPaint.measureText(textString) > availableWidth)) {
				
				trySize -= 1;
				
				if (trySize <= minTextSize) {
					trySize = minTextSize;
					break;
				}				
				testPaint.setTextSize(trySize);
			}
			tv.setTextSize(trySize);		
		
	}
    /**
     * Registers this activity for network replies. onStop removes it, so the two calls must stay
     * paired.
     */
    @Override
	protected void onStart(){
	     if(mNetworkHolder != null){
		        
		        mNetworkHolder.addOnResponseListener(this);
		      }
		if(DEBUG){
			Log.e(TAG, "onStart ......");
		}
		super.onStart();
	}
	
	protected void onStop(){
		
	     if(DEBUG){
    		Log.e(TAG, "onStop ......");
	     }	
	     if(mNetworkHolder != null){
		      
		      mNetworkHolder.removedOnResponseListener(this);
		      
		  }
	     super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The MapView receives destroy, pause, resume and state save and restore calls alongside
		// the activity's own lifecycle.
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Passed to BMapManager.init in onCreate. Error codes other than the two checked below produce
	 * no message.
	 */
	public class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// 2: network connection error
			if (iError == 2) {
				UiTools.showToast(HistoryLocaionActivity.this.getBaseContext(),
						"网络出错，加载地图失败！");
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// 300: map key rejected
			if (iError == 300) {
				UiTools.showToast(HistoryLocaionActivity.this.getBaseContext(),
						"百度地图KEY出错，加载地图失败！");
			}
		}
	}

}
