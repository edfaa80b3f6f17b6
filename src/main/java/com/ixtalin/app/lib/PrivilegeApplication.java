/*
 * Keeps a static reference to the running Application, set in onCreate, so static code can reach
 * it.
 */
package com.ixtalin.app.lib;

import android.app.Application;

public class PrivilegeApplication extends Application {

    private static PrivilegeApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // getInstance returns null until this line has run.
        instance = this;
    }

    public static PrivilegeApplication getInstance() {
        return instance;
    }
}
