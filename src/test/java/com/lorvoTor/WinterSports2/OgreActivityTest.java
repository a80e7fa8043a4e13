/*
 * Runs OgreActivity through Robolectric's lifecycle and checks what the renderer hands the engine
 * and how lifecycle calls set its flags. start is shared with the other two test classes: it
 * resets the shadowed engine, adds an accelerometer, gives every media source a 500 ms duration so
 * the players can be created, takes the activity to resumed, then calls onSurfaceCreated itself as
 * the GL thread would. By the time it returns, initWindow has been called, since the French test
 * reads window right after.
 */
package com.lorvoTor.WinterSports2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: the launcher activity as the device runs it, with the GL thread's part done here.
 */
@RunWith(RobolectricTestRunner.class)
public class OgreActivityTest
{
	/** Starts the game on a device with an accelerometer and creates the surface. */
	static ActivityController<OgreActivity> start()
	{
		// The shadow's statics outlive a test; Robolectric does not reset them.
		ShadowOgreActivityJNI.reset();
		SensorManager sm=(SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// MediaInfo takes the duration and the preparation delay, here 500 ms and none.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500,0));
		// setup() runs onCreate through onResume, so the renderer exists and has been resumed.
		ActivityController<OgreActivity> controller=Robolectric.buildActivity(OgreActivity.class).setup();
		controller.get().renderer.onSurfaceCreated(null,null);
		return controller;
	}

	@Test
	public void startsTheEngineLoopsTheMusicAndRendersAFrame()
	{
		OgreActivity activity=start().get();
		MyRenderer renderer=activity.renderer;
		// One frame is enough for the looping music on slot 0 to be playing and to be reported as
		// playing in lastRender[0].
		renderer.onDrawFrame(null);

		DisplayMetrics dm=activity.getResources().getDisplayMetrics();
		assertSame(activity.getAssets(),ShadowOgreActivityJNI.assetMgr);
		assertSame(renderer.glsurface.getHolder().getSurface(),ShadowOgreActivityJNI.surface);
		// an English phone of 4 inches
		assertArrayEquals(new int[] {dm.widthPixels,dm.heightPixels,0,1,4},ShadowOgreActivityJNI.window);
		MediaPlayer music=renderer.mSoundManager.mPlayers[0];
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		assertEquals(1,ShadowOgreActivityJNI.renderCount);
		assertEquals(1,ShadowOgreActivityJNI.lastRender[0]);
	}

	@Test
	@Config(qualifiers="fr-w960dp-h600dp")
	public void aFrenchDeviceOfSevenInchesIsATablet()
	{
		start();
		// At the default 160 dpi, 960 by 600 pixels are 6 by 3.75 inches; the square root of 50.06
		// rounds to 7, which reaches the tablet threshold.
		assertArrayEquals(new int[] {960,600,1,2,7},ShadowOgreActivityJNI.window);
	}

	@Test
	public void forwardsPauseResumeStopAndDestroy()
	{
		ActivityController<OgreActivity> controller=start();
		MyRenderer renderer=controller.get().renderer;
		// Set by hand only to show that the lifecycle calls below leave it alone.
		renderer.isOnAd=true;
		controller.pause();
		assertTrue(renderer.isOnPause);
		controller.stop();
		assertTrue(renderer.isOnStop);
		// resuming clears pause and stop, not the ad state
		controller.restart().resume();
		assertFalse(renderer.isOnPause);
		assertFalse(renderer.isOnStop);
		assertTrue(renderer.isOnAd);
		controller.pause().stop().destroy();
		// onDestroy only sets the request to 1; a later frame moves it on.
		assertEquals(1,renderer.ineedtoclose);
	}
}
