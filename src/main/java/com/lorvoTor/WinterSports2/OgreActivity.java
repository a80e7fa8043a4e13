package com.lorvoTor.WinterSports2;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The launcher activity: builds the renderer and the GL view that drives it, and forwards the
 * lifecycle to the renderer.
 */
public class OgreActivity extends Activity
{
	MyRenderer renderer=null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DisplayMetrics dm=getResources().getDisplayMetrics();
		// 1 for French, 0 for any other language
		int language=Locale.getDefault().getLanguage().equals("fr") ? 1 : 0;
		// the screen diagonal in inches, rounded; a tablet (2) from 7 inches, else a phone (1)
		double x=dm.widthPixels/dm.xdpi;
		double y=dm.heightPixels/dm.ydpi;
		int inches=(int)Math.round(Math.sqrt(x*x+y*y));
		int deviceType=(inches>=7) ? 2 : 1;
		renderer=new MyRenderer(dm.widthPixels,dm.heightPixels,this,language,deviceType,inches);

		// the view keeps drawing while paused or locked: the renderer skips the engine and mutes
		GLSurfaceView view=new GLSurfaceView(this);
		renderer.glsurface=view;
		renderer.assetMgr=getAssets();
		view.setRenderer(renderer);
		renderer.allAssetOk();
		setContentView(view);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		renderer.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		renderer.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		renderer.isOnStop=true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		renderer.ineedtoclose=1;
	}
}
