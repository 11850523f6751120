package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.Matrix;

import javax.microedition.khronos.opengles.GL10;

/*
 * Класс TractorFog.java
 * 
 * Класс дыма трактора.
 */

public class TractorFog
{
    private float xInitCenter = 0.0f; //Смещение в центре локальной системы координат относительно начала преобразований. Нужно для задания начального габаритного смещения (желательно компенсировать так, чтобы в начале видимое смещение не фигурировало)
    private float yInitCenter = 0.0f; //Смещение в центре локальной системы координат относительно начала преобразований. Нужно для задания начального габаритного смещения (желательно компенсировать так, чтобы в начале видимое смещение не фигурировало)
    private float zInitCenter = 0.0f; //Смещение в центре локальной системы координат относительно начала преобразований. Нужно для задания начального габаритного смещения (желательно компенсировать так, чтобы в начале видимое смещение не фигурировало)
    /**
     * mScreenOffset is 0 until setScreenOffset is called.
     */
    private float mScreenOffset; //Сдвиг экрана по оси X
    /**
     * This is the X captured when the current puff started. It is only changed by SetTranslateX.
     */
    private float xTranslate;
    private Actor mFogAct; //актор
    private Polygon Polygon1; //Полигон



    /**
     * Конструктор класса
     * aXStart, aYStart, aZStart - начальное положение в пространстве
     * sizex, sizey - габариты
     */
    public TractorFog(float aAngle, float aXStart, float aYStart, float aZStart,
    					float sizex, float sizey, int aActorType, int aMoveType) {

        			// The actor starts idle. A puff begins only through SetTranslateX.
        			mFogAct = new Actor(0.0f, 0.0f, 0.0f, 0);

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

        //Дым рисуется только пока идет его движение
        if (!mFogAct.WaitForActionEnd()) return;

        // This is the puff's vertical travel, added to the start Y.
        float FogY = mFogAct.GetTranslateY();

        // X uses the captured xTranslate, so the puff stays where it was released while the
        // tractor moves on.
        Matrix.translateM(aModelMatrix, 0, 
        					xTranslate +xInitCenter - mScreenOffset,
        					yInitCenter + FogY,
                            zInitCenter
                          );

        Polygon1.draw(gl, aCamera, aLight,
                                        mvpMatrix, projectionMatrix,
                                        modelViewMatrix, viewMatrix,
                                        aModelMatrix);
    }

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

    //Функция, отвечающая за выпуск струи дыма
    public void SetTranslateX(float aShift) {
        // draw and this method test WaitForActionEnd in opposite senses. The smoke is drawn only
        // while it returns true, and a new X is taken only while it returns false, so one puff
        // finishes before the next starts.
        if (mFogAct.WaitForActionEnd()) return;
        xTranslate = aShift;
        mFogAct.SetSingleRouteY(aShift,
            0.01f, 1.00f, 10);
    }

    public void setScreenOffset(float aValue) {
        mScreenOffset = aValue;
    }

    public void UpdatePhisics() {
        // This advances the puff's Y route each physics step. Without it the puff would not move.
        mFogAct.updateSingleRouteY();
    }


}
