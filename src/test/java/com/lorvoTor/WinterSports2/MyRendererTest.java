/*
 * Drives MyRenderer's onDrawFrame straight from the test thread, on the activity and surface that
 * OgreActivityTest.start builds, and checks what reaches ShadowOgreActivityJNI's static fields and
 * the sound players. Each test first sets an engine answer or a device state (accelerometer event,
 * keyguard, active network), then runs one or more frames. Because start resets the shadow, every
 * test begins with renderCount and all engine answers at 0 and askInternetRequired at -1.
 */
package com.lorvoTor.WinterSports2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The renderer's frame, as the launcher activity builds it and the engine stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRendererTest
{
	private MyRenderer renderer;
	private Context context;

	@Before
	public void start()
	{
		// start() also resets the shadow's statics, so counters and flags set by an earlier test
		// never carry over.
		renderer=OgreActivityTest.start().get().renderer;
		context=RuntimeEnvironment.getApplication();
	}

	private void tilt(float x,float y,float z)
	{
		// getDefaultSensor finds an accelerometer only because start added one; the event then
		// goes to the listener the renderer registered.
		SensorManager sm=(SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer=sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,new float[] {x,y,z}).build());
	}

	private void setNetwork(NetworkInfo info)
	{
		// Passing null leaves no active network, which isNetworkAvailable reads as no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	@Test
	public void aFrameRendersTheScaledAccelerometerWithYSignedByX()
	{
		// Indexes 27 and 28 of lastRender are accelY and accelZ, after the 27 sound states. The
		// same y of 2 gives -400 with x at -9 and 400 with x at 9, so only the sign of the y value
		// follows x.
		tilt(-9,2,9.81f);
		renderer.onDrawFrame(null);
		assertArrayEquals(new int[] {-400,2648},Arrays.copyOfRange(ShadowOgreActivityJNI.lastRender,27,29));

		tilt(9,2,9.81f);
		renderer.onDrawFrame(null);
		assertEquals(400,ShadowOgreActivityJNI.lastRender[27]);
	}

	@Test
	public void noRenderWhilePausedOrLockedButSoundRequestsAreServed()
	{
		KeyguardManager km=(KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// While paused, a frame still serves sound requests: slot 1 starts playing although
		// nativeRender is never called.
		renderer.onPause();
		ShadowOgreActivityJNI.sound[1]=1;
		renderer.onDrawFrame(null);
		assertTrue(renderer.mSoundManager.mPlayers[1].isPlaying());

		renderer.onResume();
		// After resume, a locked keyguard alone keeps nativeRender from running, so renderCount is
		// still 0 after both frames.
		shadowOf(km).setKeyguardLocked(true);
		ShadowOgreActivityJNI.sound[1]=2;
		renderer.onDrawFrame(null);
		assertFalse(renderer.mSoundManager.mPlayers[1].isPlaying());
		assertEquals(0,ShadowOgreActivityJNI.renderCount);

		// unlocking restarts rendering without any callback
		shadowOf(km).setKeyguardLocked(false);
		renderer.onDrawFrame(null);
		assertEquals(1,ShadowOgreActivityJNI.renderCount);
	}

	@Test
	public void eachEnginePromptRaisesItsOwnFlag()
	{
		// The shadow keeps returning each answer once set, so the flags pile up; each step checks
		// that the newly raised answer sets only its own flag.
		ShadowOgreActivityJNI.showAd=1;
		renderer.onDrawFrame(null);
		assertTrue(renderer.showAd);
		assertFalse(renderer.fullversion2||renderer.askrateit);

		ShadowOgreActivityJNI.fullversion=1;
		renderer.onDrawFrame(null);
		assertTrue(renderer.fullversion2);
		assertFalse(renderer.askrateit);

		ShadowOgreActivityJNI.rateIt=1;
		renderer.onDrawFrame(null);
		assertTrue(renderer.askrateit);
	}

	@Test
	public void internetIsRequiredOnlyWithNoNetworkAndNoAdLoaded()
	{
		// Robolectric starts with a connected active network, so no internet prompt is sent.
		renderer.onDrawFrame(null);
		assertEquals(0,ShadowOgreActivityJNI.askInternetRequired);
		assertTrue(renderer.bNetworkAvailable);

		setNetwork(null);
		renderer.onDrawFrame(null);
		assertEquals(1,ShadowOgreActivityJNI.askInternetRequired);
		assertFalse(renderer.bNetworkAvailable);

		// A loaded ad counts as network even with no active network: the requirement drops back to
		// 0.
		renderer.isAdLoaded=true;
		renderer.onDrawFrame(null);
		assertEquals(0,ShadowOgreActivityJNI.askInternetRequired);
		assertTrue(renderer.bNetworkAvailable);
	}

	@Test
	public void aCloseRequestEndsAllEngineAndSoundWorkAfterOneFrame()
	{
		// Kept before the frame because closing releases the players and cleanup nulls their array
		// entries.
		MediaPlayer click=renderer.mSoundManager.mPlayers[1];
		// ineedtoclose 1, as onDestroy sets it, becomes 2 after one frame and stays. The pending
		// play on slot 1 is never served, nativeRender never runs, and askInternetRequired keeps
		// its reset value of -1.
		renderer.ineedtoclose=1;
		ShadowOgreActivityJNI.sound[1]=1;
		renderer.onDrawFrame(null);
		assertEquals(2,renderer.ineedtoclose);
		renderer.onDrawFrame(null);
		assertEquals(2,renderer.ineedtoclose);
		assertEquals(0,ShadowOgreActivityJNI.renderCount);
		assertEquals(-1,ShadowOgreActivityJNI.askInternetRequired);
		assertFalse(click.isPlaying());
	}

	@Test
	public void isNetworkAvailableNeedsAContextAndAConnectedActiveNetwork()
	{
		// A null context gives false; a network that is only CONNECTING is not enough either.
		assertFalse(MyRenderer.isNetworkAvailable(null));
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,ConnectivityManager.TYPE_WIFI,0,true,NetworkInfo.State.CONNECTING));
		assertFalse(MyRenderer.isNetworkAvailable(context));
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,ConnectivityManager.TYPE_WIFI,0,true,NetworkInfo.State.CONNECTED));
		assertTrue(MyRenderer.isNetworkAvailable(context));
	}
}
