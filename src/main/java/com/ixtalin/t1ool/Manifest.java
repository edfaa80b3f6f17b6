/*
 * Declares permission-name strings as nested constants, so code can refer to them as
 * Manifest.permission.NAME.
 */
package com.ixtalin.t1ool;

public final class Manifest {
    public static final class permission {
        public static final String INCOMING_CALL = "com.elvavik.prescholleducation.permission.INCOMING_CALL";
        
        public static final String RECEIVE_MSG= "com.elvavik.prescholleducation.permission.RECEIVE_MSG";
        
        public static final String JPUSH_MESSAGE="com.ixtalin.t1ool.permission.JPUSH_MESSAGE";
    }
}
