package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/*
 * Класс TractorBody.java
 * 
 * Класс кузова трактора.
 */

public class TractorBody
{
    private float xInitCenter = 0.0f; //Смещение в центре локальной системы координат относительно начала преобразований. Нужно для задания начального габаритного смещения (желательно компенсировать так, чтобы в начале видимое смещение не фигурировало)
    private float yInitCenter = 0.0f; //Смещение в центре локальной системы координат относительно начала преобразований. Нужно для задания начального габаритного смещения (желательно компенсировать так, чтобы в начале видимое смещение не фигурировало)
    private float zInitCenter = 0.0f; //Смещение в центре локальной системы координат относительно начала преобразований. Нужно для задания начального габаритного смещения (желательно компенсировать так, чтобы в начале видимое смещение не фигурировало)

    /**
     * Only Y is given a speed and a limit here, so draw reads only this actor's Y for the body.
     */
    private Actor mBodyAct; //актор
    private float mScreenOffset; //Сдвиг экрана по оси X

    private Polygon Polygon1; //Полигон



    /**
     * Конструктор класса
     * aXStart, aYStart, aZStart - начальное положение в пространстве
     * sizex, sizey - габариты
     */
    public TractorBody(float aAngle, float aXStart, float aYStart, float aZStart,
    					float sizex, float sizey, int aActorType, int aMoveType) {

        			// The actor starts at the origin. Its Y movement is added on top of the start
        			// offset in draw.
        			mBodyAct = new Actor(0.0f, 0.0f, 0.0f, 0);
        			mBodyAct.SetSpeedXYZ(0.0f, 0.002f, 0.0f,
        								0, 10, 0);
        			mBodyAct.setLimitXYZ(0.0f, 0.07f, 0.0f);
        			mBodyAct.SetRenturnFromLimitY(true);

        			//Полигон
        			Polygon1 = new Polygon(0.0f, 0.0f, 0.0f,
                                sizex, sizey,
                                1.0f,
                                0.0f, 0.0f, 1.0f,
                                1.0f, 1.0f, 1.0f, 1f);

        // The start position is stored as the init centre and added in every draw. It is not baked
        // into the polygon.
        SetInitTranslateOffsetXYZ(aXStart, aYStart, aZStart);

    }

    public void draw(GL10 gl,
                    Camera aCamera, Light aLight,
                    float[] mvpMatrix, float[] projectionMatrix,
                    float[] modelViewMatrix, float[] viewMatrix,
                    float[] aModelMatrix) {

        // translateM changes aModelMatrix in place. The caller must pass a matrix used by this
        // part only.
        Matrix.translateM(aModelMatrix, 0, 
        					xInitCenter - mScreenOffset,
        					yInitCenter + mBodyAct.GetTranslateY(),
                            zInitCenter
                          );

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
        mBodyAct.updatephisics(0);
    }


}
