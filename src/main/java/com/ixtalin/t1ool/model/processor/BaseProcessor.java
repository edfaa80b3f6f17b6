/*
 * Gives subclasses one DatabaseHelper, built from the application instance when the subclass is
 * constructed and returned by a synchronized getter.
 */
package com.ixtalin.t1ool.model.processor;

import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.model.provider.DatabaseHelper;

public class BaseProcessor {
	/** Database open/upgrade helper */
	private DatabaseHelper mOpenHelper;

	protected BaseProcessor() {
        mOpenHelper = new DatabaseHelper(XActionApplication.getInstance());
	}

    protected synchronized DatabaseHelper getDatabaseHelper()
    {
        return mOpenHelper;
    }
}
