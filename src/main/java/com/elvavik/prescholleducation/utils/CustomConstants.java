/*
 * Holds fixed name constants and a static, unsynchronized MAX_IMAGE_SIZE, default 1, changed by
 * setSize and read by getSize.
 */
package com.elvavik.prescholleducation.utils;

public class CustomConstants {

    public static final String APPLICATION_NAME = "myApp"; 
    public static final String PREF_TEMP_IMAGES = "pref_temp_images"; 
    public static int MAX_IMAGE_SIZE = 1;
    
    public static void  setSize(int size){
    	MAX_IMAGE_SIZE = size;
    }
    
    public static int getSize(){
    	return MAX_IMAGE_SIZE;
    }

}
