/*
 * Callback interface with one method taking the int index of a changed choice.
 */
package com.ixtalin.t1ool.common.ui.widget;

public interface onChoiceChangedListener {
	public void onChoiceChanged(int index);
}
