/*
 * Holds an immutable scene point: x, y and z, fixed once by the constructor.
 */
package com.garmelio.kolesov.lwp.sceneutils;

/**
 * A point of the scene.
 */
public class KMGE_Coordinate {

	public final float x;
	public final float y;
	public final float z;

	public KMGE_Coordinate(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
