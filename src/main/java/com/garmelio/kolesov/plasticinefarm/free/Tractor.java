/*
 * Draws a tractor as four parts: a body, two wheels and a smoke puff, each drawing its own
 * textured Polygon. One Actor moves the whole group, and each part adds its own offset and motion
 * on top. onSurfaceCreated must run before draw, because it loads shader sources from the scene
 * through the bundle keys and gives each part its texture and shader. SetPref picks the day or
 * night fragment shader, SetPrefBoolean turns drawing on or off, and UpdatePhisics advances every
 * actor once per step.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.content.res.Resources;
import android.opengl.Matrix;
import android.os.Bundle;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.opengles.GL10;

/*
 * Класс Tractor.java
 * 
 * Отвечает за визуализацию трактора
 */

public class Tractor
{

    //Код шейдеров
    private static String vertexShaderCode;
    /**
     * These shader fields are static, so every Tractor shares them and the latest onSurfaceCreated
     * call overwrites them for all.
     */
    private static String fragmentShaderCode;
    private static String fragmentShaderCode2;
    private static String fragmentShaderCodeCurrent; //Текущий шейдер для фрагментной части
    /**
     * Maps the keys "tractor_body", "tractor_wheel_small", "tractor_wheel_big" and "dym_1" to
     * texture ids in the scene.
     */
    private final Bundle mTextures; //текстуры
    private boolean renewTextures; //Флаг обновления текстур
    private boolean prefShowTractor; //Флаг включения демонстрации трактора
    private int mPrefSky; //Предпочтение текстуры неба
    /**
     * Maps the keys "default" and "default_night" to shader effects in the scene.
     */
    private final Bundle mShadersForObjects; //Хранит ссылки на шейдеры для текущей сцены
    /**
     * draw scales this by 0.8 before subtracting it from the group X position. It is not passed on
     * to the parts.
     */
    private float mScreenOffsetX; //Сдвиг по оси X для обзора

    /**
     * Reallocated on every draw call and returned to the caller.
     */
    private float[] modelTractorMatrix;
    private float[] modelMatrix1;
    private float[] modelMatrix2;
    private float[] modelMatrix3;
    private float[] modelMatrix4;

    private final KMGE_Scene mCurrentScene; //Ссылка на текущую сцену для получения данных по
                                        //объекту в ней
    private Actor mTractorAct; //общий актор для трактора

    private TractorBody mTractorBody1;
    private TractorWeel mTractorWeel1;
    private TractorWeel mTractorWeel2;
    private TractorFog mFog1;


    /**
     * Конструктор класса
     */
    public Tractor(float objectZ, KMGE_Scene scene, Bundle Shaders, Bundle textures) {
        mCurrentScene = scene;
        mTextures = textures;
        mShadersForObjects = Shaders;
        renewTextures = false;
        prefShowTractor = false;
        mPrefSky = 0; //день

        mTractorAct = new Actor(7.0f, 1.2f, 0.0f, 2);
        mTractorAct.SetSpeedXYZ(0.001f, 0.0f, 0.0f, 10, 0, 0);
        mTractorAct.SetStepXYZ(1, 7.0f, 0.0f, 0,-7.0f, 0.0f, 0.0f, 2100);
        mTractorAct.SetStepRepeat(2, true);
        mTractorAct.setLimitXYZ(1.0f, 1.0f, 0.0f);

        
        // Part positions are relative to the group. Both wheels are half the body size (0.575 =
        // 1.15 / 2) and the smoke a quarter (0.2875). All three sit 0.01 further along Z than the
        // body.
        mTractorBody1 = new TractorBody(0.0f, 0.0f, 0.0f, objectZ,
                                        1.15f, 1.15f, 0, 1); //Кузов
        mTractorWeel1 = new TractorWeel(0.0f, 
                    -0.422f, -0.4f, objectZ+0.01f,
                    0.575f, 0.575f, 0, 1); //Переднее колесо
        mTractorWeel2 = new TractorWeel(0.0f, 
                    0.6f, -0.3f, objectZ+0.01f,
                    0.575f, 0.575f, 0, 1); //Заднее колесо
        mFog1 = new TractorFog(0.0f, 
                    -0.6f, 0.8f, objectZ+0.01f,
                    0.2875f, 0.2875f, 0, 1); //Дым
    }

    /**
     * Загружает шейдеры и текстуры при создании поверхности
     * Resources res - ресурсы
     */
    public void onSurfaceCreated(GL10 gl, 
                                Resources res) {
                                    //Загрузка переданного эффекта из базы
        vertexShaderCode = mCurrentScene.
                    getShaderEffect(mShadersForObjects.getInt("default")).getVertexShader
                                    (mCurrentScene.getShaderType());
        fragmentShaderCode = mCurrentScene.
                    getShaderEffect(mShadersForObjects.getInt("default")).getFragmentShader
                                    (mCurrentScene.getShaderType());
        fragmentShaderCode2 = mCurrentScene.
                    getShaderEffect(mShadersForObjects.getInt("default_night")).getFragmentShader
                                    (mCurrentScene.getShaderType());
        // Any mPrefSky other than 0 or 1 keeps the day shader set here.
        fragmentShaderCodeCurrent = fragmentShaderCode; //default
        if (mPrefSky==0) fragmentShaderCodeCurrent = fragmentShaderCode; //день
        if (mPrefSky==1) fragmentShaderCodeCurrent = fragmentShaderCode2; //ночь

        //Загрузка текстур
        int texName = mCurrentScene.getTexture(mTextures.getInt("tractor_body")).
                                        GetGLTextureName();
        // The second argument, the normal texture, is not used by the parts' setShader.
        mTractorBody1.setShader( texName, 0,
                                        vertexShaderCode, fragmentShaderCodeCurrent);

        texName = mCurrentScene.getTexture(mTextures.getInt("tractor_wheel_small")).
                                        GetGLTextureName();
        mTractorWeel1.setShader( texName, 0,
                                        vertexShaderCode, fragmentShaderCodeCurrent);

        texName = mCurrentScene.getTexture(mTextures.getInt("tractor_wheel_big")).
                                        GetGLTextureName();
        mTractorWeel2.setShader( texName, 0,
                                        vertexShaderCode, fragmentShaderCodeCurrent);

        texName = mCurrentScene.getTexture(mTextures.getInt("dym_1")).
                                        GetGLTextureName();
        mFog1.setShader( texName, 0,
                                        vertexShaderCode, fragmentShaderCodeCurrent);

    }

    /**
     * Only clears the flag. The parts keep the shaders they were given in onSurfaceCreated.
     */
    private void updateShader() {
        renewTextures = false;
    }

    /**
     * Рисует текущий объект
     * GL10 gl - gl
     * float[] mvpMatrix - model-view-projection matrix
     * float[] projectionMatrix - perspective
     * float[] modelViewMatrix, viewMatrix - model-view and view matrices
     */
    public float[] draw(GL10 gl,
                    Camera aCamera, Light aLight,
                    float[] mvpMatrix, float[] projectionMatrix,
                    float[] modelViewMatrix,
                    float[] viewMatrix,
                    int aCallMethod) {

        // new float[16] is all zeros, not identity, so a hidden tractor returns a zero matrix.
        modelTractorMatrix = new float[16];
        if (!prefShowTractor) return modelTractorMatrix;

        modelMatrix1 = new float[16];
        modelMatrix2 = new float[16];
        modelMatrix3 = new float[16];
        modelMatrix4 = new float[16];


        // renewTextures is set by SetPref when the sky value changes.
        if (renewTextures) { updateShader();renewTextures=false; }

        Matrix.setIdentityM(modelTractorMatrix, 0);
        // Group X is the actor's X minus 0.8 × screen offset. For example, actor X 2.0 and offset
        // 1.0 give 1.2.
        Matrix.translateM(modelTractorMatrix, 0, 
                            mTractorAct.GetTranslateX() - mScreenOffsetX*0.8f,
                            mTractorAct.GetTranslateY(), 
                            0.0f);

        Matrix.setIdentityM(modelMatrix1, 0);
        // Identity times the group matrix makes each part's own copy, which the part's draw then
        // translates in place. clone() is used because Matrix.multiplyMM gives undefined results
        // when the result array overlaps an input.
        Matrix.multiplyMM(modelMatrix1, 0, 
                            modelTractorMatrix, 0,
                            modelMatrix1.clone(), 0);
        mTractorBody1.draw(gl, aCamera, aLight,
                                        mvpMatrix, projectionMatrix,
                                        modelViewMatrix, viewMatrix,
                                        modelMatrix1);

        Matrix.setIdentityM(modelMatrix2, 0);
        Matrix.multiplyMM(modelMatrix2, 0, 
                            modelTractorMatrix, 0,
                            modelMatrix2.clone(), 0);
        mTractorWeel1.draw(gl, aCamera, aLight,
                                        mvpMatrix, projectionMatrix,
                                        modelViewMatrix, viewMatrix,
                                        modelMatrix2);

        Matrix.setIdentityM(modelMatrix3, 0);
        Matrix.multiplyMM(modelMatrix3, 0, 
                            modelTractorMatrix, 0,
                            modelMatrix3.clone(), 0);
        mTractorWeel2.draw(gl, aCamera, aLight,
                                        mvpMatrix, projectionMatrix,
                                        modelViewMatrix, viewMatrix,
                                        modelMatrix3);

        // Unlike the other parts, the smoke matrix carries no group X. X goes in through
        // SetTranslateX instead.
        Matrix.setIdentityM(modelMatrix4, 0);
        // TractorFog ignores this while a puff is still rising, so each puff stays at the X where
        // it started while the tractor drives on.
        mFog1.SetTranslateX(mTractorAct.GetTranslateX() -
                                        mScreenOffsetX*0.8f);
        // Only the group's Y is applied to the smoke here.
        Matrix.translateM(modelMatrix4, 0, 
                            0.0f,
                            mTractorAct.GetTranslateY(), 
                            0.0f);

        mFog1.draw(gl, aCamera, aLight,
                                        mvpMatrix, projectionMatrix,
                                        modelViewMatrix, viewMatrix,
                                        modelMatrix4);

        // The caller receives the group matrix: the translation alone, without any part offsets.
        return modelTractorMatrix;

    }

    
    /**
     * Обработка события перерисовки экрана
     */
    public void SurfaceChanged(GL10 gl, boolean init, Resources res) {
    }

    /**
     * Устанавливает смещение изображения влево
     */
    public void setScreenOffset(float aValue) {
        mScreenOffsetX = aValue;
    }

    /**
     * Устанавливает значения параметров
     */
    public void SetPref(int aID, int aValue) {
        //0 = текстура неба
        if (aID == 0) {
            // A change of value flags renewal. Sending the same value again clears the flag.
            if (aValue != mPrefSky) {
                renewTextures = true;
            } else {
                renewTextures = false;
            }
            // Values other than 0 and 1 leave mPrefSky and the current shader unchanged.
            if (aValue == 0) {
                mPrefSky = 0; //день
                fragmentShaderCodeCurrent = fragmentShaderCode;
            }
            // Switching sky only changes fragmentShaderCodeCurrent. Parts get it the next time
            // onSurfaceCreated calls setShader.
            if (aValue == 1) {
                mPrefSky = 1; //ночь
                fragmentShaderCodeCurrent = fragmentShaderCode2;
            }
        }
    }

    /**
     * aID is ignored, so any id turns the whole tractor on or off.
     */
    public void SetPrefBoolean(int aID, boolean aState) {
        prefShowTractor = aState;
    }

    /**
     * The group actor is advanced before the parts. Each part only moves its own actor, and draw
     * combines the two motions.
     */
    public void UpdatePhisics() {
        mTractorAct.updatephisics(0);
        mTractorAct.updatephisicsA();
        mTractorBody1.UpdatePhisics();
        mTractorWeel1.UpdatePhisics();
        mTractorWeel2.UpdatePhisics();
        mFog1.UpdatePhisics();
    }

}
