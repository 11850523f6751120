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
	private float mX= 0.0f;
	private float mY= 0.0f;
	private float mZ= 0.0f;


Light(float x, float y, float z)	{
	mX=x;
	mY=y;
	mZ=z;
}
/*-------------------
GetX
-------------------*/
public float GetX()
{
	return mX;
}

/*-------------------
GetY
-------------------*/
public float GetY()
{
	return mY;
}
/*-------------------
GetZ
-------------------*/
public float GetZ()
{
	return mZ;
}

}
