/*
 * Builds a flat rectangle at a fixed Z out of two triangles and draws it through a Shader, using a
 * texture, per-vertex colors and normals that face +Z. The constructors and ReInit store the
 * center and half-extents, then initQuadr turns the vertex, normal, color and texture-coordinate
 * arrays into direct float buffers. setShader must run before draw, because draw returns without
 * drawing while no Shader exists. setTexture should come before setShader, since setShader links
 * whichever texture name is current. The rotate methods change the matrix the caller passes in and
 * keep no state of their own.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Polygon {

	private final int mBytesPerFloat = 4;

	/**
	 * Center of the quad. The size fields below are half-extents, so the quad spans from center
	 * minus size to center plus size on each axis.
	 */
	private float mXcoord;
	private float mYcoord;
	private float mZcoord;
	private float mSizeCoordX;	
	private float mSizeCoordY;
	/**
	 * Per-corner alpha values written into the color array. They stay 1 (opaque) unless the
	 * thirteen-argument constructor sets them.
	 */
	private float AlfaUPLeft = 1.0f;
	private float AlfaUPRight = 1.0f;
	private float AlfaDownLeft = 1.0f;
	private float AlfaDownRight = 1.0f;	

	private FloatBuffer vertexBuffer;
	private FloatBuffer normalBuffer;	
	private FloatBuffer colorBuffer;
	private FloatBuffer texcoordBuffer;

    /**
     * Texture coordinates run from 0.005 to 0.995 rather than 0 to 1, so samples stay half a
     * percent inside each edge of the texture.
     */
    private final float texCord1 = 0.005f;
    private final float texCord2 = 0.995f;

	private int mTextureName;

	private Shader mShader;

	
	/**
	 * Square quad: SizeCoord becomes both half-extents, so a value of 1 gives a 2 by 2 square.
	 */
	public Polygon( float XCoord, float YCoord, float ZCoord, float SizeCoord, 
			float red, float green, float blue, float alpha) {
		mXcoord = XCoord;
		mYcoord = YCoord;
		mZcoord = ZCoord;
		mSizeCoordX = SizeCoord;
		mSizeCoordY = SizeCoord;
			
		initQuadr();
	}
	
	
	public Polygon( float XCoord, float YCoord, float ZCoord, float SizeXCoord, 
			float SizeYCoord, float red, float green, float blue, float alpha) {
		mXcoord = XCoord;
		mYcoord = YCoord;
		mZcoord = ZCoord;
		mSizeCoordX = SizeXCoord;
		mSizeCoordY = SizeYCoord;
			
		initQuadr();
	}


	/** With separate alpha values for each corner **/
	public Polygon( float XCoord, float YCoord, float ZCoord, float SizeXCoord, 
			float SizeYCoord, float red, float green, float blue, float alpha,
			float AlfaULeft, float AlfaURight, float AlfaDLeft, float AlfaDRight) {
		AlfaUPLeft = AlfaULeft;
		AlfaUPRight = AlfaURight;
		AlfaDownLeft = AlfaDLeft;
		AlfaDownRight = AlfaDRight;
		mXcoord = XCoord;
		mYcoord = YCoord;
		mZcoord = ZCoord;
		mSizeCoordX = SizeXCoord;
		mSizeCoordY = SizeYCoord;
			
		initQuadr();
	}
	
	
	/**
	 * Rebuilds all four buffers from the current fields. Each buffer is direct and uses native
	 * byte order, which GL needs. Its position is reset to 0 after the put so that GL reads from
	 * the first value.
	 */
	private void initQuadr()
	{ 
		float[] buffertemp = getVertexArray();
		// (# of coordinate values * 4 bytes per float)
		vertexBuffer = ByteBuffer.allocateDirect(buffertemp.length
				* mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) vertexBuffer.put(buffertemp)).position(0);
		buffertemp = getNormalArray();
		normalBuffer = ByteBuffer.allocateDirect(buffertemp.length
				* mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) normalBuffer.put(buffertemp)).position(0);
		buffertemp = getColorArray();
		colorBuffer = ByteBuffer.allocateDirect(buffertemp.length
				* mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) colorBuffer.put(buffertemp)).position(0);
	
		buffertemp = getTextureCoordArray();
		texcoordBuffer = ByteBuffer.allocateDirect(buffertemp.length
				* mBytesPerFloat).order(ByteOrder.nativeOrder()).asFloatBuffer();
		((Buffer) texcoordBuffer.put(buffertemp)).position(0);			
	}


	/** re-initialize  **/
	public void ReInit( float XCoord, float YCoord, float ZCoord, float SizeXCoord, 
			float SizeYCoord, float red, float green, float blue, float alpha) {
		mXcoord = XCoord;
		mYcoord = YCoord;
		mZcoord = ZCoord;
		mSizeCoordX = SizeXCoord;
		mSizeCoordY = SizeYCoord;
		
		// New buffer objects replace the old ones. A Shader set earlier still picks them up,
		// because draw relinks every buffer on each frame.
		initQuadr();
	}
	
	private FloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}

	private FloatBuffer getNormalBuffer() {
		return normalBuffer;
	}
	
	private FloatBuffer getColorBuffer() {
		return colorBuffer;
	}

	private FloatBuffer getTextureBuffer() {
		return texcoordBuffer;
	}

	
	/**
	 * Sets the alpha of all six vertices to one value by rewriting the color buffer in place.
	 * Offsets 3, 7 and so on up to 23 are the fourth component of each RGBA group. The Alfa corner
	 * fields are not changed, so a later ReInit restores the per-corner alphas.
	 */
	public void setAlfaInColorBuffer(float alpha) {
		float[] buffertemp = getColorArray();
		buffertemp[3] = alpha;
		buffertemp[3+4] = alpha;
		buffertemp[3+4*2] = alpha;
		buffertemp[3+4*3] = alpha;
		buffertemp[3+4*4] = alpha;
		buffertemp[3+4*5] = alpha;
		((Buffer) colorBuffer).clear();
		((Buffer) colorBuffer.put(buffertemp)).position(0);
	}
	
	/**
	 * draws quad coordinates
	 */
    public void draw(GL10 gl, Camera currentCam, Light sun, float[] mvpMatrix, float[] projectionMatrix,
                     float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {

        if (mShader == null) {
            return;
        }
        // Relinks the buffers on every frame, which picks up any buffers that ReInit replaced.
        setDataVShader();

		// Computes modelView = view × model, then mvp = projection × modelView. Both results are
		// written into the caller's arrays, which are overwritten.
		Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		mShader.linkModelViewProjectionMatrix(mvpMatrix);
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
		mShader.linkModelViewProjectionMatrix(mvpMatrix);
		mShader.linkCamera(currentCam.GetX(),currentCam.GetY(),currentCam.GetZ());
		mShader.linkLightSource(sun.GetX(),sun.GetY(),sun.GetZ());
		mShader.linkTextureUniform(mTextureName);

		mShader.useProgram();
		// Draws six vertices as two triangles, matching the six entries in each array.
		GLES20.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
	}
	
	/** 
	 * Rotate in plain X|Y
	 * @param angle
	 * @param matrix use only with 16 array
	 */
	public void rotate(float angle, float[] matrix)
	{
        // rotateM multiplies the rotation onto the given 16-float matrix in place: about Z here,
        // about X in rotateX and about Y in rotateY.
        Matrix.rotateM(matrix, 0, angle, 0, 0, 1f);
	}
	
	public void rotateX(float angle, float[] matrix)
	{
        Matrix.rotateM(matrix, 0, angle, 1f, 0, 0);
	}
	
	public void rotateY(float angle, float[] matrix)
	{
        Matrix.rotateM(matrix, 0, angle, 0, 1f, 0);
	}
	
	/**
	 * Creates a new Shader on each call and links the current buffers and texture name to it.
	 */
	public void setShader(String vertexShaderCode, String fragmentShaderCode) {
		mShader = new Shader(vertexShaderCode, fragmentShaderCode);
		mShader.linkVertexBuffer(getVertexBuffer());
		mShader.linkNormalBuffer(getNormalBuffer());
		mShader.linkColorBuffer(getColorBuffer());
		mShader.linkTextureBuffer(mTextureName, getTextureBuffer());
	}
	
	private void setDataVShader() {
		if ( mShader == null)
			return;
		mShader.linkVertexBuffer(getVertexBuffer());
		mShader.linkNormalBuffer(getNormalBuffer());
		mShader.linkColorBuffer(getColorBuffer());
		mShader.linkTextureBuffer(mTextureName, getTextureBuffer());
	}
	
	public void setTexture(int textureName) {
		mTextureName = textureName;
	}
	
	/**
	 * The triangles are top-left, bottom-left, top-right and then bottom-left, bottom-right,
	 * top-right; both wind counterclockwise when seen from +Z. For center (0, 2) with half-extents
	 * 8.56 by 2.14, X spans -8.56 to 8.56 and Y spans -0.14 to 4.14.
	 */
	public float[] getVertexArray(){
    	float[] vertexArray ={ (mXcoord - mSizeCoordX), (mYcoord + mSizeCoordY), mZcoord,
    						   (mXcoord - mSizeCoordX), (mYcoord - mSizeCoordY), mZcoord, 
    						   (mXcoord + mSizeCoordX), (mYcoord + mSizeCoordY), mZcoord,
    						   (mXcoord - mSizeCoordX), (mYcoord - mSizeCoordY), mZcoord,
    						   (mXcoord + mSizeCoordX), (mYcoord - mSizeCoordY), mZcoord,
    						   (mXcoord + mSizeCoordX), (mYcoord + mSizeCoordY), mZcoord};
		return vertexArray;  
	};
	
	public float[] getNormalArray(){
    	float[] normalArray ={ 0f, 0f, 1f,
    						   0f, 0f, 1f, 
    						   0f, 0f, 1f,
    						   0f, 0f, 1f,
    						   0f, 0f, 1f,
    						   0f, 0f, 1f};
		return normalArray;  
	};
	
	/**
	 * White RGBA for each vertex, with alphas in vertex order. The shared bottom-left and
	 * top-right corners therefore get the same alpha in both triangles.
	 */
	public float[] getColorArray(){
    	float[] colorArray ={ 1.0f, 1.0f, 1.0f, AlfaUPLeft,
				   		      1.0f, 1.0f, 1.0f, AlfaDownLeft, 
	   						  1.0f, 1.0f, 1.0f, AlfaUPRight,
				   		      1.0f, 1.0f, 1.0f, AlfaDownLeft, 
				   		      1.0f, 1.0f, 1.0f, AlfaDownRight,
				   		      1.0f, 1.0f, 1.0f, AlfaUPRight};
		return colorArray;  
	};		

	/**
	 * Top vertices get V 0.005 and bottom vertices get V 0.995, so the texture row at V 0 lands at
	 * the top of the quad.
	 */
	public float[] getTextureCoordArray(){
		float[] texcoordArray ={ texCord1, texCord1,
			   		       texCord1, texCord2, 
			   		       texCord2, texCord1,
				   		   texCord1, texCord2, 
				   		   texCord2, texCord2,
				   		   texCord2, texCord1};
		return texcoordArray;  
	};	
}
