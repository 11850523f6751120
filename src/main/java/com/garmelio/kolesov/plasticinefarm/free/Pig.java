package com.garmelio.kolesov.plasticinefarm.free;

/**
 * The pig walks, swaps its two textures and hurries when touched just as the buffalo does.
 */
public class Pig extends Buffalo {

	public Pig(float mScreenOffsetXInit, float axisX, float axisY, float axisZ, float width, float height, int ticks, int TextureName) {
		super(mScreenOffsetXInit, axisX, axisY, axisZ, width, height, ticks, TextureName);
	}
}
