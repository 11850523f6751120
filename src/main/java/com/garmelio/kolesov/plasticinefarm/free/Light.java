package com.garmelio.kolesov.plasticinefarm.free;

/**
 * A constructor that simply copies all the values into its own fields
 */
public class Light
{
	/**
	 * The fields are private and set only in the constructor, with no setters, so a Light never
	 * changes after construction.
	 */
	private float mXcamera= 0.0f;
	private float mYcamera= 0.0f;
	private float mZcamera= 0.0f;


Light(float Xcamera, float Ycamera, float Zcamera)	{
	mXcamera=Xcamera;
	mYcamera=Ycamera;
	mZcamera=Zcamera;
}
/*-------------------
GetX
-------------------*/
public float GetX()
{
	return (float) mXcamera;
}

/*-------------------
GetY
-------------------*/
public float GetY()
{
	return (float) mYcamera;
}
/*-------------------
GetZ
-------------------*/
public float GetZ()
{
	return (float) mZcamera;
}

}
