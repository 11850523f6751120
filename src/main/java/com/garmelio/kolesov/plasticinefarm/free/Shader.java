/*
 * Builds a GLES 2.0 program in the constructor, on the thread that owns the GL context, then feeds
 * it on each draw: vertex, normal, colour and texture-coordinate buffers by attribute name, and
 * the matrix, camera, light and texture by uniform name. A compile or link failure throws a
 * RuntimeException carrying GL's log, so a bad shader stops setup instead of drawing nothing.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * One GLES 2.0 program, compiled and linked from its vertex and fragment code. Each link call
 * makes the program current first, since Polygon.draw links its uniforms before useProgram. A
 * link whose name the program doesn't declare does nothing.
 */
public class Shader {

	private final int mProgram;

	public Shader(String vertexCode, String fragmentCode) {
		mProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(mProgram, compile(GLES20.GL_VERTEX_SHADER, vertexCode));
		GLES20.glAttachShader(mProgram, compile(GLES20.GL_FRAGMENT_SHADER, fragmentCode));
		GLES20.glLinkProgram(mProgram);
		int[] status = new int[1];
		GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			throw new RuntimeException("Shader program not linked: " + GLES20.glGetProgramInfoLog(mProgram));
		}
	}

	private static int compile(int type, String code) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, code);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			throw new RuntimeException("Shader not compiled: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	private void linkAttribute(String name, int size, FloatBuffer buffer) {
		useProgram();
		// glGetAttribLocation gives -1 for a name the program has no active attribute for, such as
		// a_normal in a shader without lighting; returning here keeps index -1 from being enabled.
		int handle = GLES20.glGetAttribLocation(mProgram, name);
		if (handle < 0) {
			return;
		}
		// Stride 0 means tightly packed floats; size is the floats per vertex: 3 for positions and
		// normals, 4 for RGBA colours, 2 for texture coordinates.
		GLES20.glVertexAttribPointer(handle, size, GLES20.GL_FLOAT, false, 0, buffer);
		GLES20.glEnableVertexAttribArray(handle);
	}

	private int uniform(String name) {
		useProgram();
		// The location is looked up again on every call; it is -1 when the name is absent, and
		// each caller checks for that.
		return GLES20.glGetUniformLocation(mProgram, name);
	}

	public void linkVertexBuffer(FloatBuffer buffer) {
		linkAttribute("a_vertex", 3, buffer);
	}

	public void linkNormalBuffer(FloatBuffer buffer) {
		linkAttribute("a_normal", 3, buffer);
	}

	public void linkColorBuffer(FloatBuffer buffer) {
		linkAttribute("a_color", 4, buffer);
	}

	public void linkTextureBuffer(int texture, FloatBuffer buffer) {
		linkAttribute("a_texcoord", 2, buffer);
	}

	public void linkModelViewProjectionMatrix(float[] matrix) {
		int handle = uniform("u_modelViewProjectionMatrix");
		if (handle >= 0) {
			// One matrix; GLES 2.0 requires transpose false, so the array must already be
			// column-major, as android.opengl.Matrix builds it.
			GLES20.glUniformMatrix4fv(handle, 1, false, matrix, 0);
		}
	}

	public void linkCamera(float x, float y, float z) {
		int handle = uniform("u_camera");
		if (handle >= 0) {
			GLES20.glUniform3f(handle, x, y, z);
		}
	}

	public void linkLightSource(float x, float y, float z) {
		int handle = uniform("u_lightPosition");
		if (handle >= 0) {
			GLES20.glUniform3f(handle, x, y, z);
		}
	}

	/** Binds the texture to unit 0, which u_texture samples. */
	public void linkTextureUniform(int texture) {
		int handle = uniform("u_texture");
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// The texture is bound to unit 0 even when u_texture is absent, because binding comes
		// before the handle check.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		if (handle >= 0) {
			// A sampler uniform takes the unit index 0, not the GL texture name.
			GLES20.glUniform1i(handle, 0);
		}
	}

	public void useProgram() {
		GLES20.glUseProgram(mProgram);
	}
}
