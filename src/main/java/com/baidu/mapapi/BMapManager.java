/*
 * Wraps a native map engine: the static block loads two native libraries when the class is first
 * used, and init creates the engine and key checker. init also registers one handler for native
 * message codes 2000 and 2010, then returns the key check result. destroy unregisters that handler
 * before calling into the engine and search classes. init must run before start, stop or destroy,
 * because engine stays null until then.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;

import com.baidu.mapapi.utils.f;
import com.baidu.platform.comapi.a_2;
import com.baidu.platform.comapi.b.e;

public class BMapManager {
	private a_2 engine = null;
	private Handler handler = null;
	MKGeneralListener generalListener = null ;
	String key = null;
	String appName = null;
	f keyChecker = null;
	boolean initialized = false;
	private Context context ;

	public BMapManager(Context context) {
		super();
		this.context = context ;
	}

	public void destroy() {
		
		if(handler != null){
			com.baidu.platform.comjni.engine.a.b(2000, handler);
            com.baidu.platform.comjni.engine.a.b(2010, handler);
            handler = null ;
		}
		if(generalListener != null){
			generalListener = null ;
		}
		
		e.b();
		engine.c();
		com.baidu.mapapi.search.a.a();
	}

	public Context getContext() {
		return context;
	} 
	
	public boolean init(String key, MKGeneralListener generalListener) {
		boolean ret = false;
		this.key = key;
		
		try {
			// The app's display label; any failure in the lookup leaves appName null, and that
			// null is still passed to the key check.
			appName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
		}catch(Exception e) {
			appName = null;
		}
		
		if(keyChecker == null)
			keyChecker = new f();

		if(engine == null)
			engine = new a_2();

		com.baidu.mapapi.utils.a.a(context);
		com.baidu.mapapi.search.a.a(context);
			
		this.generalListener = generalListener;			
		handler = new a(this);
        com.baidu.platform.comjni.engine.a.a(2000, handler);
        com.baidu.platform.comjni.engine.a.a(2010, handler);
		
		if(engine.a(context)) {
			start();			
			//调用仅校验KEY接口,返回KEY是否合法		
			ret = keyChecker.a(this.key, appName);
		}
		
		return ret;
	}
	
    static {
        System.loadLibrary("vi_voslib");
        System.loadLibrary("app_BaiduMapApplib_v2_1_2");
    }

	public boolean start() {
		return engine.a();
		
	}

	public boolean stop() {
		return engine.b();
	}
}
