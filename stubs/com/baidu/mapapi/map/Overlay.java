// Stand-in for the Baidu map SDK's Overlay: something the plain MapView draws over its background.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.platform.comapi.map.Projection;

public abstract class Overlay {

	abstract void draw(Canvas canvas, Projection projection);
}
