package com.melverio.game.racingengine;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.melverio.game.racingengine.core.texture.TextureManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BaseActivity extends Activity {

	public Game game;
	public Handler handler;

	public void initialize(Game game, GLSurfaceView view, Handler handler) {
		this.game = game;
		this.handler = handler;
		Racing.game = game;
		Racing.graphics = new Graphics();
		Racing.textureManager = new TextureManager(this);
		view.setRenderer(new Renderer());
	}

	/** Runs on the GL thread; the game's state is read and changed only from here and the UI's touches. */
	static class Renderer implements GLSurfaceView.Renderer {

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			Racing.textureManager.load(gl);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			gl.glViewport(0, 0, width, height);
			Racing.graphics.setSize(width, height);
			Racing.game.resize();
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			Racing.game.getDeltaTime().advance();
			Racing.game.update();
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			Racing.game.draw(gl);
		}
	}
}
