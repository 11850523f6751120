package com.garmelio.kolesov.plasticinefarm.free;

/**
 * Plain holder for camera position, look point and up vector. No values are checked.
 */
public class Camera 
{
	// Camera position
	private float mXcamera;
	private float mYcamera;
	private float mZcamera;
	
	// Look point position
	private float mLookX;
	private float mLookY;
	private float mLookZ;
	
	// Up vector direction
	private float mUpX;
	private float mUpY;
	private float mUpZ;
	
	/**
	 * Only the position is set. The look point and up vector stay zero until their setters run,
	 * and a zero up vector cannot define a view orientation.
	 */
	Camera(float Xcamera, float Ycamera, float Zcamera)
	{
		this.mXcamera = Xcamera;
		this.mYcamera = Ycamera;
		this.mZcamera = Zcamera;
		
	}
	
	/** Returns X coordinate of camera*/
	public float GetX()
	{
		return mXcamera;
	}
	/** Returns Y coordinate of camera*/
	public float GetY()
	{
		return mYcamera;
	}
	/** Returns Z coordinate of camera*/
	public float GetZ()
	{
		return mZcamera;
	}
	
	/** Set X Y Z coordinates for point where camera looks */
	public void SetLookXYZ(float x, float y, float z)
	{
		mLookX = x;
		mLookY = y;
		mLookZ = z;
	}
	
	/** Returns X coordinate of point where camera looks */
	public float GetLookX()
	{
		return mLookX;
	}
	
	/** Returns Y coordinate of point where camera looks */
	public float GetLookY()
	{
		return mLookY;
	}
	
	/** Returns Z coordinate of point where camera looks */
	public float GetLookZ()
	{
		return mLookZ;
	}
	
	/** Set X Y Z coordinates for View up vector */
	public void SetUpXYZ(float x, float y, float z)
	{
		mUpX = x;
		mUpY = y;
		mUpZ = z;
	}
		
	/** Returns X component of view up vector */
	public float GetUpX()
	{
		return mUpX;
	}
	
	/** Returns Y component of view up vector */
	public float GetUpY()
	{
		return mUpY;
	}
	
	/** Returns Z component of view up vector */
	public float GetUpZ()
	{
		return mUpZ;
	}
	
	public void SetXcamera(float X)
	{
		mXcamera = X;
	}
	
	public void SetYcamera(float Y)
	{
		mYcamera = Y;
	}
	
	public void SetZcamera(float Z)
	{
		mZcamera = Z;
	}

}
