package com.garmelio.kolesov.lwp.sceneutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.garmelio.kolesov.plasticinefarm.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class KMGE_SceneTest {

	private static Bundle shaders(String vertex, String fragment) {
		Bundle bundle = new Bundle();
		bundle.putString("vertexShader", vertex);
		bundle.putString("fragmentShader", fragment);
		return bundle;
	}

	@Test
	public void effectTypeZeroIsTheAtlasFormAndOneThePlain() {
		KMGE_Scene scene = new KMGE_Scene(RuntimeEnvironment.getApplication());
		assertEquals(0, scene.addShaderEffect(shaders("av", "af"), shaders("pv", "pf")));
		assertEquals(1, scene.addShaderEffect(shaders("bv", "bf"), shaders("qv", "qf")));
		KMGE_ShaderEffect effect = scene.getShaderEffect(1);
		assertEquals("bv", effect.getVertexShader(0));
		assertEquals("bf", effect.getFragmentShader(0));
		assertEquals("qv", effect.getVertexShader(1));
		assertEquals("qf", effect.getFragmentShader(1));
		assertEquals(1, scene.getShaderType());
	}

	@Test
	public void texturesAreNumberedInOrderAndLoadOnTheSurface() {
		KMGE_Scene scene = new KMGE_Scene(RuntimeEnvironment.getApplication());
		assertEquals(0, scene.addSceneTexture("grass.pkm", R.drawable.grass, null));
		assertEquals(1, scene.addSceneTexture("cow.pkm", R.drawable.cow, null));
		scene.InitScene();
		assertEquals(0, scene.getTexture(1).GetGLTextureName());
		scene.InitSurface();
		scene.LoadTextures();
		assertNotEquals(0, scene.getTexture(0).GetGLTextureName());
		assertNotEquals(scene.getTexture(0).GetGLTextureName(), scene.getTexture(1).GetGLTextureName());
	}

	@Test
	public void portraitIsNotLandscape() {
		assertFalse(KMGE_Scene.getLandscapeMode(RuntimeEnvironment.getApplication()));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeFromTheConfiguration() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(KMGE_Scene.getLandscapeMode(context));
	}
}
