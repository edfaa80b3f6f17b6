/*
 * Groups shared constants: flag strings, cache directory paths, bundle keys and activity result
 * codes. Fields declared in the nested interfaces are implicitly public static final.
 */
package com.elvavik.prescholleducation.utils;

import android.os.Environment;

public class SchoolConfig {
    public static final String GOTO_JINGCAI = "GOTO_JINGCAI";
    public static final String FNISH_LOGIN = "fnish_login";

    public interface ConstantCode {
        /**
         * Http request string prefix
         */
        String HTTP_PREFIX = "http://";

        String CACHE_ROOT_DIR_NAME = "wx";

        String UIL_BASE_PATH = CACHE_ROOT_DIR_NAME + "/wx/img";
        /**
         * Read once, when the interface is initialized, from the external storage root at that
         * moment; both image cache paths below build on it.
         */
        String DISK_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()  + "/" + CACHE_ROOT_DIR_NAME + "/wx";

        String DISK_IMAGE_CACHE_PATH_2 = DISK_BASE_PATH
                + "/img2";
        String DISK_IMAGE_CACHE_PATH_3 = DISK_BASE_PATH
                + "/img3/img";
    }

    public interface BundleKey {
        String ID = "ID";
        String VALUE = "VALUE";
        String TAG = "TAG";
        String TAB_INDEX = "TAB_INDEX";
        String TITLE = "TITLE";
    }

    public interface ResultCode {
        int RESULT_CODE_1 = 1;
        int TAKE_PICTURE = 2;

    }
}
