/*
 * Compiles GLSL shaders and links them into a GLES 2.0 program. createProgram loads the vertex
 * source and then the fragment source through loadShader, stops at the first failure, and
 * otherwise attaches both shaders and links them. Every failure path returns 0 (GL_FALSE), the id
 * GL uses for no object. All calls need a current GL context on the calling thread.
 */
package com.quavatro.meelivevideo;

import android.opengl.GLES20;
import android.util.Log;

import com.galleza.windmoon.removeOnDestinationChangedListener;

public class ShaderUtil {
	public static int loadShader(int shaderType, String source) {
		removeOnDestinationChangedListener.kM(101358);
		int shader = GLES20.glCreateShader(shaderType);
		// glCreateShader returns 0 on failure, which equals GL_FALSE, so a shader that was never
		// created skips compilation and comes back as 0.
		if (shader != GLES20.GL_FALSE) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == GLES20.GL_FALSE) {
				Log.e("ljc", "Could not compile shader " + shaderType + ":");
				Log.e("ljc", GLES20.glGetShaderInfoLog(shader));
				// Deletes the failed shader before returning 0, so a compile error leaves no
				// shader object behind.
				GLES20.glDeleteShader(shader);
				shader = GLES20.GL_FALSE;
			}
		}
		removeOnDestinationChangedListener.K0$XI(101358);
		return shader;
	}

	public static int createProgram(String vertexSource,
			String fragmentSource) {
		removeOnDestinationChangedListener.kM(101359);
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == GLES20.GL_FALSE) {
			removeOnDestinationChangedListener.K0$XI(101359);
			return GLES20.GL_FALSE;
		}
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER,
				fragmentSource);
		if (fragmentShader == GLES20.GL_FALSE) {
			// The vertex shader already exists here, so it is deleted to avoid orphaning it when
			// the fragment shader fails.
			GLES20.glDeleteShader(vertexShader);
			removeOnDestinationChangedListener.K0$XI(101359);
			return GLES20.GL_FALSE;
		}
		int program = GLES20.glCreateProgram();
		if (program != GLES20.GL_FALSE) {
			GLES20.glAttachShader(program, vertexShader);
			GLUtil.checkGlError("ljc", "glAttachShader");
			GLES20.glAttachShader(program, fragmentShader);
			GLUtil.checkGlError("ljc", "glAttachShader");
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus,
					0);
			// A failed link deletes the program and returns 0, so the caller gets no program id to
			// clean up.
			if (linkStatus[0] != GLES20.GL_TRUE) {
				Log.e("ljc",
						"Failed to link program: "
								+ GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = GLES20.GL_FALSE;
			}
		}
		removeOnDestinationChangedListener.K0$XI(101359);
		return program;
	}
}
