/*
 * Checks how the renderer turns the engine's per-slot answers into MediaPlayer calls: 1 plays, 2
 * stops, and the float from nativePostRender becomes the slot's volume. Play and stop requests
 * take effect within a frame, while each frame's nativeRender receives the playing states, so a
 * state change shows in lastRender one frame later. The clock and seek completion run on the main
 * looper, which the tests advance by hand.
 */
package com.lorvoTor.WinterSports2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.KeyguardManager;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The engine's sound requests and volume factors, as the renderer relays them to the players.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundManagerMPTest
{
	private MyRenderer renderer;
	private MediaPlayer[] players;

	@Before
	public void start()
	{
		renderer=OgreActivityTest.start().get().renderer;
		// Cloned because closing nulls the entries in the renderer's own array; the copy keeps the
		// players for later checks.
		players=renderer.mSoundManager.mPlayers.clone();
	}

	@Test
	public void playRequestsLoopSlots0And4To7AndPlayTheOthersOnce()
	{
		// Every slot asks to play; the first frame starts them all.
		for (int i=0;i<27;i++)
			ShadowOgreActivityJNI.sound[i]=1;
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);

		for (int i=0;i<27;i++)
		{
			assertTrue("slot "+i,players[i].isPlaying());
			// Only slots 0 and 4 to 7 are started looping.
			assertEquals("slot "+i,(i==0)||((i>=4)&&(i<=7)),players[i].isLooping());
			// the second frame hands the engine each slot's playing state
			assertEquals("slot "+i,1,ShadowOgreActivityJNI.lastRender[i]);
		}
	}

	@Test
	public void aStopEndsASoundAndALaterPlayStartsItAgainFromItsStart()
	{
		ShadowOgreActivityJNI.sound[1]=1;
		renderer.onDrawFrame(null);
		// Advancing the main looper's clock moves the player 200 ms into its 500 ms sound.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(200,players[1].getCurrentPosition());

		ShadowOgreActivityJNI.sound[1]=2;
		renderer.onDrawFrame(null);
		// The second frame passes the now paused state, 0, to nativeRender.
		renderer.onDrawFrame(null);
		assertFalse(players[1].isPlaying());
		assertEquals(0,ShadowOgreActivityJNI.lastRender[1]);

		ShadowOgreActivityJNI.sound[1]=1;
		// Playing again seeks to 0, so the sound restarts instead of resuming at 200 ms.
		renderer.onDrawFrame(null);
		// the seek completes on the main looper
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(players[1].isPlaying());
		assertEquals(0,players[1].getCurrentPosition());
	}

	@Test
	public void engineFactorsReachTheSoundsAndEachHoldMutes()
	{
		// Unset slots keep factor 0 and so play at volume 0.
		ShadowOgreActivityJNI.factor[0]=0.5f;
		ShadowOgreActivityJNI.factor[26]=0.25f;
		renderer.onDrawFrame(null);
		assertEquals(0.5f,shadowOf(players[0]).getLeftVolume(),0);
		assertEquals(0.25f,shadowOf(players[26]).getRightVolume(),0);

		KeyguardManager km=(KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
		// Each hold is switched on, then off again; pause, a locked keyguard, an ad and stop each
		// mute the sounds by themselves.
		Runnable[] holds={
			() -> renderer.isOnPause=!renderer.isOnPause,
			() -> shadowOf(km).setKeyguardLocked(!km.isKeyguardLocked()),
			() -> renderer.isOnAd=!renderer.isOnAd,
			() -> renderer.isOnStop=!renderer.isOnStop};
		for (Runnable hold : holds)
		{
			hold.run();
			renderer.onDrawFrame(null);
			assertEquals(0f,shadowOf(players[0]).getLeftVolume(),0);
			// muted, not stopped
			assertTrue(players[0].isPlaying());
			hold.run();
			renderer.onDrawFrame(null);
			assertEquals(0.5f,shadowOf(players[0]).getLeftVolume(),0);
		}
	}

	@Test
	public void aCloseRequestReleasesThePlayers()
	{
		// One close frame releases all 27 players, leaving each in the END state.
		renderer.ineedtoclose=1;
		renderer.onDrawFrame(null);
		for (MediaPlayer mp : players)
			assertEquals(ShadowMediaPlayer.State.END,shadowOf(mp).getState());
	}
}
