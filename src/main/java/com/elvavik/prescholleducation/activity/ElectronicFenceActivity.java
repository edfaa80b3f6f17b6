/*
 * Shows the points in the static geoPoints list as markers on a map, below the shared title bar
 * from CommonActivity. onCreate inflates its layout into the base content area, makes sure the
 * application's BMapManager is initialised, sets zoom level 6 and then builds the marker overlay
 * through initOverlay. Pause, resume, destroy and state saving are passed on to the MapView, and
 * the activity listens to NetworkHolder responses only between onStart and onStop. The fence title
 * text is shrunk to fit its width once layout has run.
 */
package com.elvavik.prescholleducation.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elvavik.prescholleducation.PreSchoolEducationApplication;
import com.elvavik.prescholleducation.R;

import java.util.ArrayList;

/**
 * Before this activity starts, geoPoints is filled with the points to show. Every point is drawn
 * as a red marker, and the map is centred on the first point.
 */
public class ElectronicFenceActivity extends CommonActivity  {


    private MapView mMapView;
    private MapController mMapController;
    private ItemizedOverlay myOverlay;
    private Button setLocationImageButton;
    private Button cancelLocationImageButton;
    private TextView efTextView;
    private String TAG = "ElectronicFenceActivity";

    //覆盖物数据
    public static ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
    public static Bitmap mBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then added through addContentView, which supplies the
        // match-parent layout params.
        View view =mLayoutInflater.inflate(R.layout.activity_electronic_fence, null);
        addContentView(view);

        PreSchoolEducationApplication app = (PreSchoolEducationApplication)this.getApplication();
        //如果BMapManager没有初始化则初始化
        if (app.mBMapManager == null) {
            // Only an activity that finds the manager missing creates and initialises it; later
            // ones reuse the instance kept on the application.
            app.mBMapManager = new BMapManager(this);
            app.mBMapManager.init("YOUR_BAIDU_MAP_KEY", new PreSchoolEducationApplication.MyGeneralListener());
        }

        // These views belong to the inflated layout, so the lookups only work after addContentView
        // has attached it.
        mMapView = (MapView)findViewById(R.id.locate_map);
        setLocationImageButton = (Button)findViewById(R.id.set_location_range);
        cancelLocationImageButton = (Button)findViewById(R.id.cancel_location_range);
        efTextView = (TextView) findViewById(R.id.electronic_fence_title);

        /**
         * 获取地图控制器
         */
        mMapController = mMapView.getController();
        /**
         * 设置地图缩放级别
         */
        mMapController.setZoom(6);
        // Run once the title is laid out, so the width it reads is the real one.
        efTextView.post(new Runnable() {
            @Override
            public void run() {
                changeTextViewSize();
            }
        });

        showTopBar();
        setTopTitle(getString(R.string.electronic_fence));
        setTopLeftBtnText(getString(R.string.back));
        initOverlay();
    }

    /**
     * Shrinks the title in 1 px steps, starting from its current size (or from 20 px if that is 10
     * or less), until the text fits the width inside the padding, never going below 10 px. For
     * example, at 24 px with text measuring 230 px and 200 px available, the loop tries 23, 22 and
     * so on, and stops at the first size whose width is 200 or less. If even 11 px is too wide,
     * the next step reaches 10, which is clamped and kept without being measured.
     */
    void changeTextViewSize()
    {
        String textString = getResources().getString(R.string.electronic_fence_title);
        Paint testPaint = new Paint();
        testPaint.set(efTextView.getPaint());
        float maxTextSize = efTextView.getTextSize();
        if (maxTextSize <= 10) {
            maxTextSize = 20;
        }

        float minTextSize = 10;
        // A width of zero or less would push the size straight down to the minimum.
        int availableWidth = efTextView.getWidth() - efTextView.getPaddingLeft() - efTextView.getPaddingRight();
        // 逐步缩小字号, 直到文字放得下可用宽度或到达最小字号
        float trySize = maxTextSize;
        testPaint.setTextSize(trySize);
        while ((trySize > minTextSize) && (testPaint.measureText(textString) > availableWidth)) {
            trySize -= 1;
            if (trySize <= minTextSize) {
                trySize = minTextSize;
                break;
            }
            testPaint.setTextSize(trySize);
        }

        // getTextSize returns pixels, so the result is applied in pixel units.
        efTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
    }

    /**
     * Builds one overlay holding an item for each point, titled "point0", "point1" and so on, each
     * with the red marker drawable, then adds the overlay to the map and redraws it.
     */
    public void initOverlay() {
        /**
         * 创建自定义overlay
         */
        myOverlay = new ItemizedOverlay<OverlayItem>(null, mMapView);
        /**
         * 准备overlay 数据
         */
        Log.e(TAG,"The size of points is:"+geoPoints.size());

        for(int i = 0; i < geoPoints.size(); i++){
            OverlayItem item = new OverlayItem(geoPoints.get(i), "point" + i, "");
            item.setMarker(getResources().getDrawable(R.drawable.poi_red));
            myOverlay.addItem(item);
        }

        /**
         * 将overlay 添加至MapView中
         */
        ArrayList<OverlayItem> mItems = new ArrayList<OverlayItem>();
        mItems.addAll(myOverlay.getAllItem());

        if (myOverlay!=null && mMapView!=null && mMapView.getOverlays()!=null)
            mMapView.getOverlays().add(myOverlay);

        /**
         * 刷新地图
         */
        if (geoPoints.size()>0)
            mMapController.setCenter(geoPoints.get(0));
        // Redraws so the new overlay appears; the centre is set only when the list has a point,
        // because get(0) on an empty list would throw.
        mMapView.refresh();
    }

    @Override
    protected void onStart() {
        // Paired with the removal in onStop, so responses reach this activity only while it is
        // started.
        if (null != mNetworkHolder) {
            mNetworkHolder.addOnResponseListener(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (null != mNetworkHolder) {
            mNetworkHolder.removedOnResponseListener(this);
        }
        super.onStop();
    }


    /**
     * 销毁地图
     */
    @Override
    protected void onDestroy() {
        // Frees the map view's resources before the activity is torn down.
        if (mMapView != null) {
            mMapView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 地图生命周期管理
     */
    @Override
    protected void onPause() {
        if (mMapView != null) {
            // Passes the pause on to the map view, and onResume below passes the resume on in the
            // same way.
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

    /**
     * 保存MapView状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state goes into the same bundle after the activity's own state, and
        // onRestoreInstanceState reads it back in the same order.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 恢复MapView状态
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMapView.onRestoreInstanceState(savedInstanceState);
    }

}
