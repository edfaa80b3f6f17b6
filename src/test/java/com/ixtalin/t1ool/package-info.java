/**
 * The app's tests and its start, in one Robolectric sandbox with real graphics, so that pictures
 * are decoded and drawn for real and the one server stand-in serves them all.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.ixtalin.t1ool;

import org.robolectric.annotation.GraphicsMode;
