/*
 * Drives an OpenGL ES 2.0 live-wallpaper farm scene built on a KMGE_Scene. The constructor
 * registers the scene's textures and shader pairs, builds the object groups (sky, clouds, tractor,
 * animals, farm objects, birds) and starts a background thread that advances their animation while
 * the wallpaper is visible and the GL surface exists. The host calls onSurfaceCreated, then
 * onSurfaceChanged, then onDrawFrame repeatedly, while touch, visibility and home-screen offset
 * events arrive through public methods. Home-screen scrolling becomes a horizontal camera pan
 * (mCamDevOffset), which is applied to the view each frame, pushed into the groups and added to
 * unprojected touch positions. Settings arrive as numeric ids and are routed to the group that
 * owns each option.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.opengl.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;

import com.garmelio.kolesov.lwp.sceneutils.KMGE_Coordinate;
import com.garmelio.kolesov.lwp.sceneutils.KMGE_Scene;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements the GLWallpaperService renderer callbacks. The matrices and groups below are shared
 * by the GL thread, the physics thread and whoever calls the event methods.
 */
public class PlasticineFarmRenderer implements GLWallpaperService.Renderer {

	/**
	 * Passed to the sky and group setup calls on surface creation and change, and to the sky draw
	 * call.
	 */
	public Resources Res;
	/**
	 * The last touch event, with its action and raw screen coordinates, saved by onTouchEvent
	 * before conversion to scene space.
	 */
	public MotionEvent mMotionEvent;
	public int mEventAction;
	public float mEventX;
	public float mEventY;
	/**
	 * Home-screen scroll position and step from onOffsetsChanged. Only xOffset feeds the camera
	 * pan in CalcGLOffset.
	 */
	public float 		xOffset;
	public float 		xStep;
	/**
	 * Set from outside. When true, the pan stays at zero and offset pushes to the groups are
	 * skipped.
	 */
	public boolean isPreview;

	/**
	 * Same source as the vertex shader stored in mWETC1. The colour lookup uses the first half of
	 * the texture's v range, and the alpha lookup uses the point 0.5 further along.
	 */
	private final String defaultVertexShader_w_atlas = 
			  "uniform mat4 u_modelViewProjectionMatrix;"
			+ "attribute vec3 a_vertex;"
			+ "attribute vec2 a_texcoord;"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "varying vec2 v_texcoordAlpha;"
			+ "void main() {"
			+ "v_vertex=a_vertex;"
			+ "v_texcoord=a_texcoord * vec2(1.0, 0.5);"
			+ "v_texcoordAlpha=v_texcoord + vec2(0.0, 0.5);"
			+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
			+ "}";
	private final String defaultVertexShader_wo_atlas = 
			  "uniform mat4 u_modelViewProjectionMatrix;"
			+ "attribute vec3 a_vertex;"
			+ "attribute vec2 a_texcoord;"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "v_vertex=a_vertex;"
			+ "v_texcoord=a_texcoord;"
			+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
			+ "}";
	private final String defaultFragmentShader_wo_atlas=
			"precision mediump float;"
			+ "uniform sampler2D u_texture; "
			+ "\n"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "vec4 one=texture2D(u_texture, v_texcoord);"
			+ "gl_FragColor = one;"
			+ "}";
	
	private final String defaultFragmentShaderNight_wo_atlas=
			"precision mediump float;"
			+ "uniform sampler2D u_texture; "
			+ "\n"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "vec4 one=texture2D(u_texture, v_texcoord);"
			+ "vec4 two=vec4(0.58823529411765, 0.58823529411765, 0.58823529411765, 1.0);"
			+ "gl_FragColor = one * two;"
			+ "}";
			
	private final String defaultFragmentShader_w_atlas=
			  "precision mediump float;"
			+ "uniform sampler2D u_texture; "
			+ "\n"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "varying vec2 v_texcoordAlpha;"
			+ "void main() {"
			+ "vec4 one=texture2D(u_texture, v_texcoord);"
			+ "one.a=texture2D(u_texture, v_texcoordAlpha).r;"
			+ "gl_FragColor = one;"
			+ "}";
	
	private final String defaultFragmentShaderNight_w_atlas =
			  "precision mediump float;"
			+ "uniform sampler2D u_texture;"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "varying vec2 v_texcoordAlpha;"
			+ "void main() {"
				+ "vec4 one=texture2D(u_texture, v_texcoord);"
				+ "vec4 two=vec4(0.58823529411765, 0.58823529411765, 0.58823529411765, 1.0);"
				+ "one.a=texture2D(u_texture, v_texcoordAlpha).r;"
				+ "gl_FragColor = one * two;"
			+ "}";



	
	
	private final String dayFragmentShader_wo_atlas=
			"precision mediump float;"
			+ "uniform sampler2D u_texture; "
			+ "\n"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "vec4 one=texture2D(u_texture, v_texcoord);"
			+ "vec4 two=vec4(0.41484716157205, 0.89082969432314, 0.86899563318777,\t1.0);"
			+ "gl_FragColor = one * two;"
			+ "}";
	private final String nightFragmentShader_wo_atlas=
			"precision mediump float;"
			+ "uniform sampler2D u_texture; "
			+ "\n"
			+ "varying vec3 v_vertex;"
			+ "varying vec2 v_texcoord;"
			+ "void main() {"
			+ "vec4 one=texture2D(u_texture, v_texcoord);"
			+ "vec4 two=vec4(0.58823529411765, 0.58823529411765, 0.58823529411765, 1.0);"
			+ "gl_FragColor = one * two;"
			+ "}";
	
	
	
	public float 				mdensity;
	public int 					mWidth;
	
	/**
	 * Background loop that calls UpdatePhisics. It is started only at the end of the constructor.
	 */
	private 	Thread mUpdatePhisicsThread;
	
	/**
	 * True when the surface is wider than tall. It picks the camera distance and turns panning
	 * off.
	 */
	private boolean 		mLandscapeMode=false;
	/**
	 * Written by onVisibilityChanged and read by both the physics loop and UpdatePhisics.
	 */
	private 				boolean mVisible;
	/**
	 * Held false while onSurfaceCreated loads textures and sets up groups, so the physics loop
	 * idles until setup is done.
	 */
	private boolean			mSurfaceCreated;
	private KMGE_Scene		mMainScene;
	/**
	 * Ids returned by addSceneCamera. Only main_camera_0 is made current; the other two ids are
	 * kept.
	 */
	private final int		mMainCameraID;
	private final int 		mMainPortraitCameraID;
	private final int 		mMainLandscapeCameraID;

	/**
	 * Shader source bundles keyed by vertexShader and fragmentShader. The W variants read alpha
	 * from a second half of the texture, the Wo variants use the texture's own alpha, and the
	 * _night variants scale colour by a constant factor.
	 */
	private final Bundle 	mWETC1;
	private final Bundle 	mWoETC1;
	private final Bundle	mWETC1_night;
	private final Bundle	mWoETC1_night;
	/**
	 * Maps effect names to the ids returned by addShaderEffect. It is handed to every group along
	 * with the scene.
	 */
	private final Bundle	mSceneShadersIDs;

	/**
	 * Column-major 4x4 matrices for android.opengl.Matrix. modelMatrix stays identity, and
	 * viewTouchMatrix keeps the unpanned initial view for unprojecting touches.
	 */
	private float[] modelMatrix;
	private float[] viewMatrix;
	private float[] viewTouchMatrix;
	private float[] modelViewMatrix;
	private float[] projectionMatrix;
	private float[] modelViewProjectionMatrix;
	private Light 	MainLight1;
	private Camera 	MainCamera1;

	private SkyBackground mSkyBackground;
	private Clouds mClouds;
	private Tractor mTractor;
	private FarmAnimals mFarmAnimals;
	private FarmObjects mFarmObjects;
	private FarmBirds mFarmBirds;

	
	
	private int				mCanvasWidth;
	private int				mCanvasHeight;

	/**
	 * Horizontal camera pan in scene units, set in CalcGLOffset. It is zero in preview or
	 * landscape.
	 */
	private float mCamDevOffset;
	/**
	 * Last touch position in scene coordinates. It keeps its previous value if the unproject step
	 * is skipped.
	 */
	private float mGLtouchX;
	private float mGLtouchY;
	private int   mLicensingResult;
	
	
	
	public PlasticineFarmRenderer(Resources res, Context context) {
		
		// The loop never exits. While the wallpaper is visible and the surface is ready, it sleeps
		// 10 ms between physics steps; otherwise it checks again every second. An interrupt only
		// prints a stack trace, and the loop carries on.
		mUpdatePhisicsThread = new Thread(){

			@Override
			public void run(){
				while(true){
					if(mVisible && mSurfaceCreated) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						UpdatePhisics();
					} else {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		
		
		
		Res								= res;
		mSurfaceCreated					= false;
		mMainScene						= new KMGE_Scene(context);
		// All three cameras start at (0, 0, 6). The landscape flag reaches the scene later through
		// setLandscapeMode.
		mMainCameraID 					= mMainScene.addSceneCamera("main_camera_0", new KMGE_Coordinate(0.0f, 0.0f, 6.0f));
		mMainPortraitCameraID	 		= mMainScene.addSceneCamera("main_camera", new KMGE_Coordinate(0.0f, 0.0f, 6.0f));
		mMainLandscapeCameraID 			= mMainScene.addSceneCamera("main_landscape_camera", new KMGE_Coordinate(0.0f, 0.0f, 6.0f));
		mMainScene						.setCurrentCameraID(mMainCameraID);
		
		mMainScene						.addSceneLight("main_light");
		
		///Resources 
		
		int cloudetc1_1			= -1;
		int cloudetc1_2			= -1;
		int cloudetc1_3			= -1;
		int skyetc1_1			= -1;
		int skyetc1_2			= -1;
		int skyetc1_3			= -1;
		int grass				= -1;
		int tractor_body		= -1;
		int	tractor_wheel_big	= -1;
		int tractor_wheel_small	= -1;
		int dym_1				= -1;
		int pig_1				= -1;
		int pig_2				= -1;
		int buffalo_1			= -1;
		int buffalo_2			= -1;
		int sheep_1a			= -1;
		int sheep_1b			= -1;
		int sheep_2a			= -1;
		int sheep_2b			= -1;
		int cow					= -1;
		int cow_grass_in_mouth_1= -1;
		int cow_margalki		= -1;
		int sun_flower			= -1;
		int farm				= -1;
		int field_1				= -1;
		int field_2				= -1;
		int zabor_sleva			= -1;
		int zabor_sprava		= -1;
		int bush_big			= -1;
		int bush_small			= -1;
		int tree_1				= -1;
		int tree_with_bird		= -1;
		int flying_bird_1		= -1;
		int flying_bird_2		= -1;
		int bird_on_tree_krilo_normal_polozhenie	= -1;
		int bird_on_tree_margalka					= -1;
		
		
		
		///Clouds
		
		Bundle mCloudBundle = new Bundle();
		// Each addSceneTexture call registers a texture file with its drawable resource and
		// returns an id. The ids are collected by name into one Bundle per group and given to that
		// group's constructor. Texture data is uploaded later, by LoadTextures in
		// onSurfaceCreated.
		cloudetc1_1 = mMainScene.addSceneTexture("cloud_1.pkm", R.drawable.cloud_1, null);
		mCloudBundle.putInt("cloud_1", cloudetc1_1);
		cloudetc1_2 = mMainScene.addSceneTexture("cloud_2.pkm", R.drawable.cloud_2, null);
		mCloudBundle.putInt("cloud_2", cloudetc1_2);
		cloudetc1_3 = mMainScene.addSceneTexture("cloud_3.pkm", R.drawable.cloud_3, null);
		mCloudBundle.putInt("cloud_3", cloudetc1_3);
		
		///background
		

		Bundle mSkyBackgroundBundle = new Bundle();
		skyetc1_1 = mMainScene.addSceneTexture("sky_blue.pkm", R.drawable.sky_blue, null);
		mSkyBackgroundBundle.putInt("sky_blue", skyetc1_1);
		skyetc1_2 = mMainScene.addSceneTexture("sky_deep_blue.pkm", R.drawable.sky_deep_blue, null);
		mSkyBackgroundBundle.putInt("sky_deep_blue", skyetc1_2);
		skyetc1_3 = mMainScene.addSceneTexture("sky_green.pkm", R.drawable.sky_green, null);
		mSkyBackgroundBundle.putInt("sky_green", skyetc1_3);
		grass = mMainScene.addSceneTexture("grass.pkm", R.drawable.grass, null);
		mSkyBackgroundBundle.putInt("grass", grass);
		
		
		///tractor
		
		Bundle mTractorBundle = new Bundle();
		tractor_body = mMainScene.addSceneTexture("tractor_body.pkm", R.drawable.tractor_body, null);
		mTractorBundle.putInt("tractor_body", tractor_body);
		tractor_wheel_big = mMainScene.addSceneTexture("tractor_wheel_big.pkm", R.drawable.tractor_wheel_big, null);
		mTractorBundle.putInt("tractor_wheel_big", tractor_wheel_big);
		tractor_wheel_small = mMainScene.addSceneTexture("tractor_wheel_small.pkm", R.drawable.tractor_wheel_small, null);
		mTractorBundle.putInt("tractor_wheel_small", tractor_wheel_small);
		dym_1 = mMainScene.addSceneTexture("dym_1.pkm", R.drawable.dym_1, null);
		mTractorBundle.putInt("dym_1", dym_1);
		
		///animals
		
		Bundle mAnimalsBundle = new Bundle();
		pig_1 = mMainScene.addSceneTexture("pig_1.pkm", R.drawable.pig_1, null);
		mAnimalsBundle.putInt("pig_1", pig_1);
		pig_2 = mMainScene.addSceneTexture("pig_2.pkm", R.drawable.pig_2, null);
		mAnimalsBundle.putInt("pig_2", pig_2);
		buffalo_1 = mMainScene.addSceneTexture("buffalo_1.pkm", R.drawable.buffalo_1, null);
		mAnimalsBundle.putInt("buffalo_1", buffalo_1);
		buffalo_2 = mMainScene.addSceneTexture("buffalo_2.pkm", R.drawable.buffalo_2, null);
		mAnimalsBundle.putInt("buffalo_2", buffalo_2);
		sheep_1a = mMainScene.addSceneTexture("sheep_1a.pkm", R.drawable.sheep_1a, null);
		mAnimalsBundle.putInt("sheep_1a", sheep_1a);
		sheep_1b = mMainScene.addSceneTexture("sheep_1b.pkm", R.drawable.sheep_1b, null);
		mAnimalsBundle.putInt("sheep_1b", sheep_1b);
		sheep_2a = mMainScene.addSceneTexture("sheep_2a.pkm", R.drawable.sheep_2a, null);
		mAnimalsBundle.putInt("sheep_2a", sheep_2a);
		sheep_2b = mMainScene.addSceneTexture("sheep_2b.pkm", R.drawable.sheep_2b, null);
		mAnimalsBundle.putInt("sheep_2b", sheep_2b);
		cow = mMainScene.addSceneTexture("cow.pkm", R.drawable.cow, null);
		mAnimalsBundle.putInt("cow", cow);
		cow_grass_in_mouth_1 = mMainScene.addSceneTexture("cow_grass_in_mouth_1.pkm", R.drawable.cow_grass_in_mouth_1, null);
		mAnimalsBundle.putInt("cow_grass_in_mouth_1", cow_grass_in_mouth_1);
		cow_margalki = mMainScene.addSceneTexture("cow_margalki.pkm", R.drawable.cow_margalki, null);
		mAnimalsBundle.putInt("cow_margalki", cow_margalki);

		///farm
		
		Bundle mFarmBundle = new Bundle();
		sun_flower = mMainScene.addSceneTexture("sun_flower.pkm", R.drawable.sun_flower, null);
		mFarmBundle.putInt("sun_flower", sun_flower);
		farm = mMainScene.addSceneTexture("farm.pkm", R.drawable.farm, null);
		mFarmBundle.putInt("farm", farm);
		field_1 = mMainScene.addSceneTexture("field_1.pkm", R.drawable.field_1, null);
		mFarmBundle.putInt("field_1", field_1);
		field_2 = mMainScene.addSceneTexture("field_2.pkm", R.drawable.field_2, null);
		mFarmBundle.putInt("field_2", field_2);
		zabor_sleva = mMainScene.addSceneTexture("zabor_sleva.pkm", R.drawable.zabor_sleva, null);
		mFarmBundle.putInt("zabor_sleva", zabor_sleva);
		zabor_sprava = mMainScene.addSceneTexture("zabor_sprava.pkm", R.drawable.zabor_sprava, null);
		mFarmBundle.putInt("zabor_sprava", zabor_sprava);
		bush_big = mMainScene.addSceneTexture("bush_big.pkm", R.drawable.bush_big, null);
		mFarmBundle.putInt("bush_big", bush_big);
		bush_small = mMainScene.addSceneTexture("bush_small.pkm", R.drawable.bush_small, null);
		mFarmBundle.putInt("bush_small", bush_small);
		tree_1 = mMainScene.addSceneTexture("tree_1.pkm", R.drawable.tree_1, null);
		mFarmBundle.putInt("tree_1", tree_1);
		tree_with_bird = mMainScene.addSceneTexture("tree_with_bird.pkm", R.drawable.tree_with_bird, null);
		mFarmBundle.putInt("tree_with_bird", tree_with_bird);

		///farmBirds
		
		Bundle mBirdsBundle = new Bundle();
		flying_bird_1 = mMainScene.addSceneTexture("flying_bird_1.pkm", R.drawable.flying_bird_1, null);
		mBirdsBundle.putInt("flying_bird_1", flying_bird_1);
		flying_bird_2 = mMainScene.addSceneTexture("flying_bird_2.pkm", R.drawable.flying_bird_2, null);
		mBirdsBundle.putInt("flying_bird_2", flying_bird_2);
		bird_on_tree_krilo_normal_polozhenie = mMainScene.addSceneTexture("bird_on_tree_krilo_normal_polozhenie.pkm", R.drawable.bird_on_tree_krilo_normal_polozhenie, null);
		mBirdsBundle.putInt("bird_on_tree_krilo_normal_polozhenie", bird_on_tree_krilo_normal_polozhenie);
		bird_on_tree_margalka = mMainScene.addSceneTexture("bird_on_tree_margalka.pkm", R.drawable.bird_on_tree_margalka, null);
		mBirdsBundle.putInt("bird_on_tree_margalka", bird_on_tree_margalka);
		
		mWETC1 = new Bundle();
		// Atlas layout: v is halved for colour, and alpha comes from the red channel 0.5 further
		// along v. For example, a_texcoord (0.3, 1.0) samples colour at (0.3, 0.5) and alpha at
		// (0.3, 1.0). This lets a texture with no alpha channel carry transparency.
		mWETC1.putString("vertexShader", 
						  "uniform mat4 u_modelViewProjectionMatrix;"
						+ "attribute vec3 a_vertex;"
						+ "attribute vec2 a_texcoord;"
						+ "varying vec3 v_vertex;"
						+ "varying vec2 v_texcoord;"
						+ "varying vec2 v_texcoordAlpha;"
						+ "void main() {"
						+ "v_vertex=a_vertex;"
						+ "v_texcoord=a_texcoord * vec2(1.0, 0.5);"
						+ "v_texcoordAlpha=v_texcoord + vec2(0.0, 0.5);"
						+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
						+ "}"
				);
		mWETC1.putString("fragmentShader", 
						  "precision mediump float;"
						+ "uniform sampler2D u_texture; "
						+ "\n"
						+ "varying vec3 v_vertex;"
						+ "varying vec2 v_texcoord;"
						+ "varying vec2 v_texcoordAlpha;"
						+ "void main() {"
						+ "vec4 one=texture2D(u_texture, v_texcoord);"
						+ "one.a=texture2D(u_texture, v_texcoordAlpha).r;"
						+ "gl_FragColor = one;"
						+ "}"
				);
		// Plain variant: texture coordinates pass through unchanged, and the sampled texel,
		// including its alpha, is output as is.
		mWoETC1 = new Bundle();
		mWoETC1.putString("vertexShader", 
				  "uniform mat4 u_modelViewProjectionMatrix;"
				+ "attribute vec3 a_vertex;"
				+ "attribute vec2 a_texcoord;"
				+ "varying vec3 v_vertex;"
				+ "varying vec2 v_texcoord;"
				+ "void main() {"
				+ "v_vertex=a_vertex;"
				+ "v_texcoord=a_texcoord;"
				+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
				+ "}"
		);
		mWoETC1.putString("fragmentShader", 
				  "precision mediump float;"
				+ "uniform sampler2D u_texture; "
				+ "\n"
				+ "varying vec3 v_vertex;"
				+ "varying vec2 v_texcoord;"
				+ "void main() {"
				+ "vec4 one=texture2D(u_texture, v_texcoord);"
				+ "gl_FragColor = one;"
				+ "}"
		);
		
		// Background day variant: the plain vertex stage, but the fragment colour is multiplied by
		// a fixed per-channel tint whose alpha factor is 1.0.
		Bundle mBackBundleDay = new Bundle();
		mBackBundleDay.putString("vertexShader", 
								  "uniform mat4 u_modelViewProjectionMatrix;"
								+ "attribute vec3 a_vertex;"
								+ "attribute vec2 a_texcoord;"
								+ "varying vec3 v_vertex;"
								+ "varying vec2 v_texcoord;"
								+ "void main() {"
								+ "v_vertex=a_vertex;"
								+ "v_texcoord=a_texcoord;"
								+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
								+ "}"
				);
		
		mBackBundleDay.putString("fragmentShader", 
								  "precision mediump float;"
								+ "uniform sampler2D u_texture; "
								+ "\n"
								+ "varying vec3 v_vertex;"
								+ "varying vec2 v_texcoord;"
								+ "void main() {"
								+ "vec4 one=texture2D(u_texture, v_texcoord);"
								+ "vec4 two=vec4(0.41484716157205, 0.89082969432314, 0.86899563318777,"
								+ "\t1.0);"
								+ "gl_FragColor = one * two;"
								+ "}"
				);
		
		// Background night variant: colour is scaled by the same constant grey factor as the other
		// night shaders, and alpha is multiplied by 1.0.
		Bundle mBackBundleNight = new Bundle();
		mBackBundleNight.putString("vertexShader", 
								  "uniform mat4 u_modelViewProjectionMatrix;"
								+ "attribute vec3 a_vertex;"
								+ "attribute vec2 a_texcoord;"
								+ "varying vec3 v_vertex;"
								+ "varying vec2 v_texcoord;"
								+ "void main() {"
								+ "v_vertex=a_vertex;"
								+ "v_texcoord=a_texcoord;"
								+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
								+ "}"
				);
		
		mBackBundleNight.putString("fragmentShader", 
								  "precision mediump float;"
								+ "uniform sampler2D u_texture; "
								+ "\n"
								+ "varying vec3 v_vertex;"
								+ "varying vec2 v_texcoord;"
								+ "void main() {"
								+ "vec4 one=texture2D(u_texture, v_texcoord);"
								+ "vec4 two=vec4(0.58823529411765, 0.58823529411765, 0.58823529411765, 1.0);"
								+ "gl_FragColor = one * two;"
								+ "}"
				);
		
		
		// Night atlas variant: the same alpha-from-second-half lookup as mWETC1, then all colour
		// channels are scaled by one constant. Alpha is multiplied by 1.0, so the atlas alpha
		// survives.
		mWETC1_night = new Bundle();
		mWETC1_night.putString("vertexShader", 
						  "uniform mat4 u_modelViewProjectionMatrix;"
						+ "attribute vec3 a_vertex;"
						+ "attribute vec2 a_texcoord;"
						+ "varying vec3 v_vertex;"
						+ "varying vec2 v_texcoord;"
						+ "varying vec2 v_texcoordAlpha;"
						+ "void main() {"
						+ "v_vertex=a_vertex;"
						+ "v_texcoord=a_texcoord * vec2(1.0, 0.5);"
						+ "v_texcoordAlpha=v_texcoord + vec2(0.0, 0.5);"
						+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
						+ "}"
				);
		mWETC1_night.putString("fragmentShader", 
						  "precision mediump float;"
						+ "uniform sampler2D u_texture;"
						+ "varying vec3 v_vertex;"
						+ "varying vec2 v_texcoord;"
						+ "varying vec2 v_texcoordAlpha;"
						+ "void main() {"
							+ "vec4 one=texture2D(u_texture, v_texcoord);"
							+ "vec4 two=vec4(0.58823529411765, 0.58823529411765, 0.58823529411765, 1.0);"
							+ "one.a=texture2D(u_texture, v_texcoordAlpha).r;"
							+ "gl_FragColor = one * two;"
						+ "}"
				);
		mWoETC1_night = new Bundle();
		mWoETC1_night.putString("vertexShader", 
				  "uniform mat4 u_modelViewProjectionMatrix;"
				+ "attribute vec3 a_vertex;"
				+ "attribute vec2 a_texcoord;"
				+ "varying vec3 v_vertex;"
				+ "varying vec2 v_texcoord;"
				+ "void main() {"
				+ "v_vertex=a_vertex;"
				+ "v_texcoord=a_texcoord;"
				+ "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);"
				+ "}"
		);
		
		// Night plain variant: the mWoETC1 shaders with the same constant colour scaling.
		mWoETC1_night.putString("fragmentShader",
				          "precision mediump float;"
						+ "uniform sampler2D u_texture; " + "\n"
						+ "varying vec3 v_vertex;"
						+ "varying vec2 v_texcoord;"
						+ "void main() {"
							+ "vec4 one=texture2D(u_texture, v_texcoord);"
							+ "vec4 two=vec4(0.58823529411765, 0.58823529411765, 0.58823529411765, 1.0);"
							+ "gl_FragColor = one * two;" + "}");
		
		
		
		// Each addShaderEffect call pairs an atlas bundle (first argument) with a plain bundle
		// (second argument) and returns an id. back_day and back_night keep the atlas shaders of
		// default and default_night but swap in the tinted plain shaders.
		mSceneShadersIDs = new Bundle();
		mSceneShadersIDs.putInt("defShaderETC1", mMainScene.addShaderEffect(mWETC1, mWoETC1));
		mSceneShadersIDs.putInt("default", mMainScene.addShaderEffect(mWETC1, mWoETC1));
		mSceneShadersIDs.putInt("default_night", mMainScene.addShaderEffect(mWETC1_night, mWoETC1_night));
		mSceneShadersIDs.putInt("back_day", mMainScene.addShaderEffect(mWETC1, mBackBundleDay));
		mSceneShadersIDs.putInt("back_night", mMainScene.addShaderEffect(mWETC1_night, mBackBundleNight));
		
		
		// Runs after all textures and shader effects are registered and before any group is built
		// on this scene.
		mMainScene						.InitScene();
		
		
		modelMatrix = new float[16];
		viewMatrix = new float[16];
		viewTouchMatrix = new float[16];
		modelViewMatrix = new float[16];
		projectionMatrix = new float[16];
		modelViewProjectionMatrix = new float[16];
		
		Matrix.setIdentityM(modelMatrix, 0);

		MainLight1 = new Light(0.0f, 0.0f, 1.0f);
		MainCamera1 = new Camera(0.0f, 0.0f, 6.0f);
		MainCamera1.SetLookXYZ(0.0f, 0.0f, 0.0f);
		MainCamera1.SetUpXYZ(0.0f, 1.0f, 0.0f);
		// Initial view: the eye is at (0, 0, 6), looking at the origin with +y up. onDrawFrame
		// rebuilds viewMatrix with the pan every frame.
		Matrix.setLookAtM(viewMatrix, 0, 	
								MainCamera1.GetX(), 
								MainCamera1.GetY(), 
								MainCamera1.GetZ(), 
								MainCamera1.GetLookX(), 
								MainCamera1.GetLookY(), 
								MainCamera1.GetLookZ(), 
								MainCamera1.GetUpX(), 
								MainCamera1.GetUpY(), 
								MainCamera1.GetUpZ());
		
		// Array clone gives an independent copy, so later setLookAtM calls on viewMatrix leave the
		// touch mapping on the unpanned view.
		viewTouchMatrix = viewMatrix.clone();
		
		// Computed once from the initial view and the identity model. onSurfaceChanged multiplies
		// it by the projection to get modelViewProjectionMatrix.
		Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		
		// Each group gets the scene, the shader id map and its own texture bundle. The leading
		// float differs per group and is interpreted inside the group.
		mSkyBackground = new SkyBackground(	-0.0001001f, mMainScene, mSceneShadersIDs, mSkyBackgroundBundle);
		mClouds = new Clouds(				-0.00005001f, mMainScene, mSceneShadersIDs, mCloudBundle);
		mTractor = new Tractor(				-0.00000010000076f, mMainScene, mSceneShadersIDs, mTractorBundle);
		mFarmAnimals = new FarmAnimals(		 0.00009990000000f, mMainScene, mSceneShadersIDs, mAnimalsBundle);
		mFarmObjects = new FarmObjects(		 0.00019989998f, mMainScene, mSceneShadersIDs, mFarmBundle);
		mFarmBirds = new FarmBirds(			 0.00029989998f, mMainScene, mSceneShadersIDs, mBirdsBundle);
		
		mCamDevOffset = 0;
		
		// Pushes the initial zero pan to the groups.
		UpdateOffset();
		
		// Started only after every group field is assigned, because the loop calls UpdatePhisics,
		// which dereferences them.
		mUpdatePhisicsThread.start();
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// This must run first: it sets mLandscapeMode, which the camera distance, sky setup and pan
		// offset below all read.
		setSurfaceSize(width, height);
		
		mMainScene.setLandscapeMode(mLandscapeMode);
		
		// Portrait moves the camera back to 6.5 instead of 6.
		if(mLandscapeMode)MainCamera1.SetZcamera(6.0f);
		else MainCamera1.SetZcamera(6.5f);
		
		
		
		// The sky reconfigures itself for the new orientation, using the flag just computed.
		mSkyBackground.SurfaceChanged(gl, mLandscapeMode, Res);
		
		GLES20.glViewport(0, 0, width, height);
		// The projection keeps a vertical half-extent of 0.055 at near plane 0.1 and widens x by
		// the aspect ratio. For example, 1080x1920 gives a ratio of 0.5625 and an x half-extent of
		// about 0.0309. The far plane of 10 covers the camera distance of 6 or 6.5 to the origin.
		float ratio = (float) width / height;
		float xrange = 0.055f;
		float yrange = 0.055f;
		xrange = xrange * ratio;
		Matrix.frustumM(projectionMatrix, 0, -xrange, xrange, -yrange, yrange, 0.1f, 10f);
		
		// Uses the unpanned modelViewMatrix from the constructor.
		Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
		
		// The orientation may have changed, so the pan is recomputed and then pushed to the
		// groups.
		CalcGLOffset();
		
		UpdateOffset();

	}


	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		// Keeps the physics loop idle while textures and GL resources are rebuilt, in case this
		// runs again for a recreated surface.
		mSurfaceCreated = false;
		// Scene surface setup and texture upload happen before any group's own setup. Each group
		// then prepares its GL resources with the same Resources.
		mMainScene.InitSurface();
		mMainScene.LoadTextures();
		
		mClouds.onSurfaceCreated(gl, Res);
		mTractor.onSurfaceCreated(gl, Res);
		mFarmBirds.onSurfaceCreated(gl, Res);
		mFarmAnimals.onSurfaceCreated(gl, Res);
		mFarmObjects.onSurfaceCreated(gl, Res);
		
		
		mSkyBackground.onSurfaceCreated(gl, Res);
		
		mSurfaceCreated = true;
	
	}

	
	public void UpdatePhisics_Old(){
	}
	
	/**
	 * Advances each group by one step. It is called from the physics thread, so it can run while
	 * onDrawFrame draws on the GL thread. It returns at once while hidden.
	 */
	public void UpdatePhisics(){
		if(!mVisible)return;
		
		mClouds.UpdatePhisics();
		mFarmObjects.UpdatePhisics();
		mTractor.UpdatePhisics();
		mFarmBirds.UpdatePhisics();
		mFarmAnimals.UpdatePhisics();
		
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		
		// Colour and depth are both cleared every frame before all layers are redrawn.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		Matrix.setIdentityM(modelMatrix, 0);
		
		// Rebuilds viewMatrix with the current pan. modelViewProjectionMatrix is not rebuilt here,
		// so the pan reaches the groups through the viewMatrix argument and setScreenOffset.
		updateLookAtM();
		
		Matrix.setIdentityM(modelMatrix, 0);
		
		// Draw order is sky, clouds, farm objects layer 0, tractor, farm objects layer 1, birds,
		// animals, then farm objects layer 2. The last argument picks the FarmObjects layer, so
		// those objects interleave with the tractor, birds and animals.
		mSkyBackground.draw(gl, MainCamera1, MainLight1, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, Res, 0);

		mClouds.draw(gl, MainCamera1, MainLight1, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
		
		mFarmObjects.draw(gl, MainCamera1, MainLight1, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
				
		mTractor.draw(gl, MainCamera1, MainLight1, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
		
		mFarmObjects.draw(gl, MainCamera1, MainLight1, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 1);
		
		mFarmBirds.draw(gl, MainCamera1, MainLight1, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
		
		mFarmAnimals.draw(gl, MainCamera1, MainLight1, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 0);
		
		mFarmObjects.draw(gl, MainCamera1, MainLight1, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, 2);

	}	
	

	/**
	 * Records the surface size, which later feeds the touch unprojection. A square surface counts
	 * as portrait.
	 */
	private void setSurfaceSize(int width, int height) {
		mCanvasWidth	= width;
		mCanvasHeight	= height;
		mWidth			= width;
		
		if (width > height) {
			mLandscapeMode = true;
		} else {
			mLandscapeMode = false;
		}
	}
	
	
	/**
	 * Only stores the flag. A hidden-to-visible change is noticed by the physics loop after its
	 * current sleep, which is at most about one second.
	 */
	public void onVisibilityChanged(boolean visible) {
		mVisible = visible;
	}
	
	/**
	 * Routes string settings by id. Matching uses contains in the order 0, 1, 2, so a value like
	 * "10" selects 0. Id 0 sets sky option 0, 1 or 2; ids 1 and 2 become a FarmAnimals boolean
	 * under the same id. Any other id, or a value with none of those digits, changes nothing.
	 */
	public 	 void SetParam(int param_id, String value){

		if(param_id == 0){

			if(value.contains("0")){
				mSkyBackground.SetPref(0, 0);
			} else if(value.contains("1")){
				mSkyBackground.SetPref(0, 1);
			} else if(value.contains("2")){
				mSkyBackground.SetPref(0, 2);
			}
		}

		if(param_id == 1 || param_id == 2){
			if(value.contains("0")){
				mFarmAnimals.SetPrefBoolean(param_id, false);
			} else if(value.contains("1")){
				mFarmAnimals.SetPrefBoolean(param_id, true);
			}
		}
		
	}
	
	/**
	 * Routes boolean settings. Ids 3, 4, 6, 7, 8 and 34 go to FarmAnimals and id 33 to
	 * FarmObjects, each under the same id. Id 5 reaches Tractor as its option 3. Other ids are
	 * ignored.
	 */
	public 	 void SetBooleanParam(int param_id, boolean value){

		if(param_id == 33){
			mFarmObjects.SetPrefBoolean(33, value);
		}
		
		if(param_id == 34){
			mFarmAnimals.SetPrefBoolean(34, value);
		}
		
		if(param_id == 3){
			mFarmAnimals.SetPrefBoolean(3, value);
		}
		
		if(param_id == 4){
			mFarmAnimals.SetPrefBoolean(4, value);
		}
		
		if(param_id == 5){
			mTractor.SetPrefBoolean(3, value);
		}
		
		if(param_id == 6){
			mFarmAnimals.SetPrefBoolean(6, value);
		}
		
		if(param_id == 7){
			mFarmAnimals.SetPrefBoolean(7, value);
		}
		
		if(param_id == 8){
			mFarmAnimals.SetPrefBoolean(8, value);
		}
		
		
	}
	
	/**
	 * Converts a screen touch to scene coordinates and forwards it, with the action, to
	 * FarmObjects and then FarmAnimals.
	 */
	private void GLTouch(int action, float x, float y, int surfaceWidth, int surfaceHeight){
		int[] viewport = {0, 0, surfaceWidth, surfaceHeight};
		// Screen y grows downward but GL window y grows upward, so y is flipped. For example, with
		// height 1920, touch y 100 becomes 1820.
		y = surfaceHeight - y;
		float[] nearPoint = new float[4];
		if(viewTouchMatrix != null && projectionMatrix != null){
			// Window depth 0 puts the point on the near plane. viewTouchMatrix is the unpanned
			// view, which is why the pan is added to x afterwards.
			GLU.gluUnProject(x, y, 0.0f, viewTouchMatrix, 0, projectionMatrix, 0, viewport, 0, nearPoint, 0);
			// Scales by the current camera distance (6 or 6.5 from onSurfaceChanged) and shifts x
			// by mCamDevOffset, so touches line up with the panned scene.
			float zz = MainCamera1.GetZ();
			mGLtouchX = nearPoint[0]*zz+mCamDevOffset;
			mGLtouchY = (nearPoint[1])*zz;
		}
		
		mFarmObjects.OnMotion(action, mGLtouchX, mGLtouchY);
		mFarmAnimals.OnMotion(action, mGLtouchX, mGLtouchY);
	}

	/**
	 * Maps the touch using the canvas size from the last onSurfaceChanged, then recomputes the
	 * pan. The pan is pushed to the groups only in portrait outside preview.
	 */
	public void onTouchEvent(MotionEvent event) {
		mEventAction = event.getAction();
		mEventX = event.getX();
		mEventY = event.getY();
		mMotionEvent = event;

		GLTouch(mEventAction, mEventX, mEventY, mCanvasWidth, mCanvasHeight);
		CalcGLOffset();
		if(!isPreview && !mLandscapeMode)UpdateOffset();
		
	}
	
	/**
	 * xOffset is the home-screen scroll fraction. In preview or landscape the pan stays zero and
	 * the groups are not updated.
	 */
	public void onOffsetsChanged(float xOffset, float xStep){

		this.xOffset = xOffset;
		this.xStep = xStep;
		
		CalcGLOffset();
		if(!isPreview && !mLandscapeMode)UpdateOffset();
	}
	
	
	

	/**
	 * Maps xOffset to a pan centred on 0.5: xOffset 0 gives -1.3, 0.5 gives 0, and 1 gives 1.3
	 * scene units.
	 */
	private void CalcGLOffset(){

		if(isPreview || mLandscapeMode)mCamDevOffset = 0;
		else mCamDevOffset = (xOffset-0.5f)*2.6f;
		
	}
	
    /**
     * Shifts the eye and the target by the same x amount, so the camera slides sideways without
     * turning.
     */
    private void updateLookAtM() {

		Matrix.setLookAtM(viewMatrix, 0, 	
				MainCamera1.GetX()+mCamDevOffset, 
				MainCamera1.GetY(), 
				MainCamera1.GetZ(), 
				MainCamera1.GetLookX()+mCamDevOffset, 
				MainCamera1.GetLookY(), 
				MainCamera1.GetLookZ(), 
				MainCamera1.GetUpX(), 
				MainCamera1.GetUpY(), 
				MainCamera1.GetUpZ());
    }

    
    /**
     * Forces the pan to zero in preview or landscape, then sends it to the five groups. The sky
     * background gets no offset.
     */
    private void UpdateOffset(){
    	if(isPreview || mLandscapeMode )mCamDevOffset = 0;
    	
		mClouds.setScreenOffset(mCamDevOffset);
		mTractor.setScreenOffset(mCamDevOffset);
		mFarmBirds.setScreenOffset(mCamDevOffset);
		mFarmAnimals.setScreenOffset(mCamDevOffset);
		mFarmObjects.setScreenOffset(mCamDevOffset);
		
		
    }
	
}
