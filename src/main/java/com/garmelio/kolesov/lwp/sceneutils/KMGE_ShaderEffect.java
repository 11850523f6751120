package com.garmelio.kolesov.lwp.sceneutils;

import android.os.Bundle;

/**
 * One shader effect in two forms, each a Bundle with "vertexShader" and "fragmentShader": type 0
 * for atlas textures (alpha in the bottom half), type 1 for plain textures.
 */
public class KMGE_ShaderEffect {

	private final Bundle[] mShaders;

	public KMGE_ShaderEffect(Bundle atlasShaders, Bundle plainShaders) {
		mShaders = new Bundle[] { atlasShaders, plainShaders };
	}

	public String getVertexShader(int type) {
		return mShaders[type].getString("vertexShader");
	}

	public String getFragmentShader(int type) {
		return mShaders[type].getString("fragmentShader");
	}
}
