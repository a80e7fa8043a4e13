package com.lorvoTor.WinterSports2;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the device's GL surface: a Robolectric shadow of GLSurfaceView whose holder hands
 * out one Surface, where Robolectric's own gives null.
 */
@Implements(GLSurfaceView.class)
public class ShadowDeviceGLSurfaceView extends ShadowGLSurfaceView
{
	private final Surface surface=new Surface(new SurfaceTexture(0));

	private final SurfaceHolder holder=new FakeSurfaceHolder()
	{
		@Override
		public Surface getSurface()
		{
			return surface;
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder()
	{
		return holder;
	}
}
