package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/*
 * Класс TractorWeel.java
 * 
 * Класс колеса трактора.
 */

public class TractorWeel
{
    private float xInitCenter = 0.0f; //Смещение в центре локальной системы координат относительно начала преобразований. Нужно для задания начального габаритного смещения (желательно компенсировать так, чтобы в начале видимое смещение не фигурировало)
    private float yInitCenter = 0.0f; //Смещение в центре локальной системы координат относительно начала преобразований. Нужно для задания начального габаритного смещения (желательно компенсировать так, чтобы в начале видимое смещение не фигурировало)
    private float zInitCenter = 0.0f; //Смещение в центре локальной системы координат относительно начала преобразований. Нужно для задания начального габаритного смещения (желательно компенсировать так, чтобы в начале видимое смещение не фигурировало)

    /**
     * Only rotation is configured on this actor. draw reads its X and its angle.
     */
    private Actor mWeelAct; //основной актор
    private float mScreenOffset; //Сдвиг экрана по оси X

    private Polygon Polygon1; //Полигон



    /**
     * Конструктор класса
     * aXStart, aYStart, aZStart - начальное положение в пространстве
     * sizex, sizey - габариты
     */
    public TractorWeel(float aAngle, float aXStart, float aYStart, float aZStart,
    					float sizex, float sizey, int aActorType, int aMoveType) {

        			// The actor starts at the origin. Its X is added to the start offset in draw.
        			mWeelAct = new Actor(0.0f, 0.0f, 0.0f, 0);
        			mWeelAct.SetSpeedAround(0.7f, 10);
        			mWeelAct.setLimitA(360.0f);
        			mWeelAct.SetRenturnFromLimitA(false);


        			//Полигон
        			Polygon1 = new Polygon(0.0f, 0.0f, 0.0f,
                                sizex, sizey,
                                1.0f,
                                0.0f, 0.0f, 1.0f,
                                1.0f, 1.0f, 1.0f, 1f);

        SetInitTranslateOffsetXYZ(aXStart, aYStart, aZStart);

    }

    public void draw(GL10 gl,
                    Camera aCamera, Light aLight,
                    float[] mvpMatrix, float[] projectionMatrix,
                    float[] modelViewMatrix, float[] viewMatrix,
                    float[] aModelMatrix) {

        // Order matters here: the matrix is moved to the wheel position before rotate receives it.
        // aModelMatrix is changed in place, so the caller must pass a matrix used by this wheel
        // only.
        Matrix.translateM(aModelMatrix, 0, 
        					mWeelAct.GetTranslateX() +xInitCenter - mScreenOffset,
        					yInitCenter,
                            zInitCenter
                          );

        // The angle is read fresh from the actor each frame. UpdatePhisics must run between frames
        // for the wheel to turn.
        Polygon1.rotate(mWeelAct.GetAngle(), aModelMatrix);

        Polygon1.draw(gl, aCamera, aLight,
                                        mvpMatrix, projectionMatrix,
                                        modelViewMatrix, viewMatrix,
                                        aModelMatrix);
    }

    /**
     * Texture and shader are both set on the single polygon. Tractor calls this once per surface
     * creation.
     */
    public void setShader(int vTexture, int vNormalTexture,
                                    String vShaderVertex, String vShaderFragment) {
        Polygon1.setTexture(vTexture);
        Polygon1.setShader(vShaderVertex, vShaderFragment);
    }

    //Установка глобального смещения по осям относительно системы координат текущего объекта
    public void SetInitTranslateOffsetXYZ(float aGlobalOffsetX, float aGlobalOffsetY, float aGlobalOffsetZ) {
        	xInitCenter = aGlobalOffsetX;
        	yInitCenter = aGlobalOffsetY;
        	zInitCenter = aGlobalOffsetZ;
    }

    public void setScreenOffset(float aValue) {
        mScreenOffset = aValue;
    }

    public void UpdatePhisics() {
        mWeelAct.updatephisics(0);
    }


}
