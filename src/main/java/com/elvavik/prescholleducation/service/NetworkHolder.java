/*
 * Lazily created process-wide singleton that runs HTTP requests on its own HandlerThread and sends
 * each reply to every registered listener. Each request overload builds a URL of the form
 * host?command=what&key=value..., stores it in the message bundle under "url", and posts it to
 * NativeHandler. The handler fetches the URL through WebClient.send and passes the body to
 * onResponse, which checks the JSON "ret" field. Listeners are called on the worker thread, not
 * the main thread, and receive every reply, so they tell replies apart by the what string. No
 * request may be issued after release, since the handler is then null.
 */
package com.elvavik.prescholleducation.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.network.WebClient;
import com.elvavik.prescholleducation.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NetworkHolder {

    public interface OnResponseListener {
        public void onSuccess(String what, String json);
        public void onError(String what, String errorInfo);
    }

    private static final int MSG_REQUEST = 1;

    private static NetworkHolder mInstance;

    private String mHost = "";
    private String mHost2 = "";

    /**
     * Add, remove and onResponse all use the instance lock, so listener changes cannot overlap
     * with a dispatch.
     */
    private ArrayList<OnResponseListener> mListeners = new ArrayList<OnResponseListener>();

    private HandlerThread mHandlerThread = new HandlerThread(NetworkHolder.class.getSimpleName());
    private NativeHandler mHandler;

    public synchronized static NetworkHolder getSingleNetworkHolder() {
        if (mInstance == null) {
            mInstance = new NetworkHolder();
        }
        return mInstance;
    }

    /**
     * The thread is started before getLooper is called, because getLooper has no looper to return
     * until the thread runs.
     */
    private NetworkHolder() {
        mHandlerThread.start();
        mHandler = new NativeHandler(mHandlerThread.getLooper());
    }

    /**
     * mInstance is not cleared here, so getSingleNetworkHolder keeps returning this instance with
     * no handler.
     */
    public synchronized void release() {
        mHandler = null;
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * A listener that equals one already registered is ignored, so a listener added twice is still
     * called only once per reply.
     */
    public synchronized void addOnResponseListener(OnResponseListener l) {
        if (l == null) {
            return;
        }
        for (OnResponseListener listener : mListeners) {
            if (listener.equals(l)) {
                return;
            }
        }
        mListeners.add(l);
    }

    public synchronized void removedOnResponseListener(OnResponseListener l) {
        if (l == null) {
            return;
        }
        mListeners.remove(l);
    }

    public String getmHost() {
        return mHost;
    }

    public void setmHost(String mHost) {
        this.mHost = mHost;
    }

    /**
     * Uses mHost as the base; params must be non-null. Keys go in unencoded, values go through
     * urlEncode, and their order follows the map's iteration order. Example: what "login", params
     * {name: "a b"} gives mHost?command=login&name=a+b.
     */
    public void request(final String what, final Map<String, String> params) {
        Message msg = mHandler.obtainMessage(MSG_REQUEST, what);
        Bundle bundle = new Bundle();
        StringBuffer sb = new StringBuffer();
        sb.append(mHost);
        sb.append("?command="+what);
        StringBuffer newStringBuffer = new StringBuffer();
        for (String key : params.keySet()) {
            newStringBuffer.append("&"+key+"="+urlEncode(params.get(key)));
        }

        sb.append(newStringBuffer.toString());
        bundle.putString("url", sb.toString());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Same URL building as above, but with the caller's host in place of mHost.
     */
    public void request(String host,final String what, final Map<String, String> params) {
        Message msg = mHandler.obtainMessage(MSG_REQUEST, what);
        Bundle bundle = new Bundle();
        StringBuffer sb = new StringBuffer();
        sb.append(host);
        sb.append("?command="+what);
        StringBuffer newStringBuffer = new StringBuffer();
        for (String key : params.keySet()) {
            newStringBuffer.append("&"+key+"="+urlEncode(params.get(key)));
        }

        sb.append(newStringBuffer.toString());
        bundle.putString("url", sb.toString());
        msg.setData(bundle);
        msg.sendToTarget();
    }

    /**
     * Both values of type give the WebSvrOther base. The fixed tag=lxmSchool is always added, and
     * the extra params may be null.
     */
    public void request(RequestData requestData, int type) {
        Message msg = mHandler.obtainMessage(MSG_REQUEST, requestData.getCmd());
        Bundle bundle = new Bundle();
        StringBuffer sb = new StringBuffer();
        if (type == 1) {
            sb.append(Cookies.getWebSvrOther());
        }else {
            sb.append(Cookies.getWebSvrOther());
        }
        sb.append("?command="+requestData.getCmd());
        sb.append("&tag=lxmSchool");
        if (requestData.getmParams() != null) {
            StringBuffer newStringBuffer = new StringBuffer();
            for (String key : requestData.getmParams().keySet()) {
                newStringBuffer.append("&"+key+"="+urlEncode(requestData.getmParams().get(key)));
            }
            sb.append(newStringBuffer.toString());
        }


        bundle.putString("url", sb.toString());
        msg.setData(bundle);
        msg.sendToTarget();
    }
    
    /**
     * Null or empty values become "", so the query carries key= with nothing after it.
     */
    private String urlEncode(final String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Bound to mHandlerThread's looper, so handleMessage and the blocking send run off the main
     * thread.
     */
    private class NativeHandler extends Handler {

        public NativeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST:
                    try {
                        Bundle bundle = msg.getData();
                        LOG.iActivity("url:" + bundle.getString("url"));
                        String json = WebClient.send(bundle.getString("url"));
                        onResponse((String)msg.obj, json);
                        LOG.iActivity("ret:"+json);
                    } catch (Exception e) {
                        // Any exception from the fetch is turned into a fixed fail reply, so
                        // listeners still receive onError with "Unknown Error!".
                        onResponse((String)msg.obj, "{\"ret\":\"fail\",\"info\":\"Unknown Error!\"}");
                    }
                    break;
            }
        }
    };

    /**
     * Success requires ret to equal "success" exactly, with matching case. A missing ret, a
     * missing info field or unparsable JSON falls into the catch block. That block also runs if a
     * listener's onSuccess throws, and then every listener receives onError with "Unknown Error!".
     */
    public synchronized void onResponse(String what, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("ret").equals("success")) {
                for (OnResponseListener listener : mListeners) {
                    listener.onSuccess(what, json);
                }
            } else {
                for (OnResponseListener listener : mListeners) {
                    listener.onError(what,jsonObject.getString("info"));
                }
            }
        } catch (Exception e) {
            for (OnResponseListener listener : mListeners) {
                listener.onError(what, "Unknown Error!");
            }
        }
    }
}
