// Stand-in for the Baidu map SDK's Graphic: a geometry with the symbol it is drawn with.
package com.baidu.mapapi.map;

public class Graphic {

	final Geometry geometry;
	final Symbol symbol;

	public Graphic(Geometry geometry, Symbol symbol) {
		this.geometry = geometry;
		this.symbol = symbol;
	}
}
