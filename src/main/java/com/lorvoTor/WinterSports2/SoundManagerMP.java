package com.lorvoTor.WinterSports2;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One MediaPlayer per sound slot; the slot numbers are the indexes the native engine uses.
 */
class SoundManagerMP
{
	private static final int NBSOUND=27;
	private Context context=null;
	MediaPlayer[] mPlayers=new MediaPlayer[NBSOUND];

	public void initSounds(Context ctx)
	{
		context=ctx;
	}

	public void addSound(int slot,int resId)
	{
		mPlayers[slot]=MediaPlayer.create(context,resId);
	}

	public void playSound(int slot)
	{
		play(slot,false);
	}

	public void playLoopedSound(int slot)
	{
		play(slot,true);
	}

	// always from the start
	private void play(int slot,boolean looping)
	{
		MediaPlayer mp=mPlayers[slot];
		if (mp!=null)
		{
			mp.setLooping(looping);
			mp.seekTo(0);
			mp.start();
		}
	}

	// paused only: a later play starts again from the start
	public void stopSound(int slot)
	{
		MediaPlayer mp=mPlayers[slot];
		if ((mp!=null)&&(mp.isPlaying()))
			mp.pause();
	}

	public int[] getIsPlaying()
	{
		int[] isPlaying=new int[NBSOUND];
		for (int i=0;i<NBSOUND;i++)
		{
			if ((mPlayers[i]!=null)&&(mPlayers[i].isPlaying()))
				isPlaying[i]=1;
		}
		return isPlaying;
	}

	// 0 mutes without stopping
	public void setFactorVolume(float[] factors)
	{
		for (int i=0;i<NBSOUND;i++)
		{
			if (mPlayers[i]!=null)
				mPlayers[i].setVolume(factors[i],factors[i]);
		}
	}

	public void cleanup()
	{
		for (int i=0;i<NBSOUND;i++)
		{
			if (mPlayers[i]!=null)
				mPlayers[i].release();
			mPlayers[i]=null;
		}
	}
}
