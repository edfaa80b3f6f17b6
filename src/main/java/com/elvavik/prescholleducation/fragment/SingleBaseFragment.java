/*
 * Abstract fragment base; newInstance returns null unless a subclass overrides it.
 */
package com.elvavik.prescholleducation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class SingleBaseFragment extends Fragment {
	
	public Fragment newInstance(Bundle bundle){
		return null;
	}

}
