/*
 * Lets UI code observe push messages by tag: listeners register a callback under a tag string, and
 * notifyChange calls onChanged on every non-null listener in that tag's set, passing the tag and a
 * payload. A single lazily created instance holds the map from tag to listener set.
 */
package com.ixtalin.app.lib.push;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 使用UI感知推送消息变化
 * <p>
 * 运用观察者模式
 **/
public class PushMonitor {
    private HashMap<String, HashSet<ChangeListener>> mMonitorMap;
    private static PushMonitor instance;

    private PushMonitor() {
        mMonitorMap = new HashMap<>();
    }

    public static PushMonitor getInstance() {
        if (instance == null) {
            instance = new PushMonitor();
        }
        return instance;
    }

    /**
     * 注册观察者
     *
     * @param tag 观察类型
     * @param cl  回调接口
     */
    public synchronized void registerNotifyTag(String tag, ChangeListener cl) {
        // A HashSet keeps one entry per listener, so registering the same listener twice under one
        // tag notifies it once.
        HashSet<ChangeListener> set = mMonitorMap.get(tag);
        if (set == null) {
            set = new HashSet<>();
        }
        set.add(cl);
        // The put is required when the set was just created, since a new set is not in the map
        // yet.
        mMonitorMap.put(tag, set);
    }

    public synchronized void unregisterNotify(String tag, ChangeListener cl) {
        HashSet<ChangeListener> set = mMonitorMap.get(tag);
        if (set != null) {
            set.remove(cl);
            mMonitorMap.put(tag, set);// 更新
        }
    }

    /**
     * 消息推送改变
     *
     * @param tag 消息类型
     * @param obj 传给观察者的对象
     */
    public void notifyChange(String tag, Object obj) {
        HashSet<ChangeListener> listeners = mMonitorMap.get(tag);
        // A tag that no one registered is ignored silently.
        if (listeners == null) return;
        for (ChangeListener cl : listeners) {
            if (cl != null) cl.onChanged(tag, obj);
        }
    }

    public interface ChangeListener {
        void onChanged(String tag, Object obj);
    }
}
