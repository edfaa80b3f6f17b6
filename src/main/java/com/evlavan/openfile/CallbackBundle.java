/*
 * Defines a single-method callback that receives its results packed in a Bundle.
 */
package com.evlavan.openfile;

import android.os.Bundle;

/**
 * Function:回调bundle
 * */
public interface CallbackBundle {
	public void callback(Bundle bundle);
}
