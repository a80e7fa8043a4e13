package com.lorvoTor.WinterSports2;

import android.content.res.AssetManager;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine: a Robolectric shadow of OgreActivityJNI that loads no library.
 * It records what the renderer hands it, and answers the engine's requests with what a caller set
 * here, 0 until then.
 */
@Implements(OgreActivityJNI.class)
public class ShadowOgreActivityJNI
{
	// what the renderer handed over
	public static AssetManager assetMgr;
	public static Surface surface;
	public static int[] window;
	public static int[] lastRender;
	public static int renderCount;
	public static int askInternetRequired;

	// what the engine asks for
	public static int[] sound=new int[27];
	public static int showAd, fullversion, rateIt;
	public static float[] factor=new float[27];

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected static void create(AssetManager mgr)
	{
		assetMgr=mgr;
	}

	@Implementation
	protected static void initWindow(Surface s,int width,int height,int language,int deviceType,int deviceInch)
	{
		surface=s;
		window=new int[] {width,height,language,deviceType,deviceInch};
	}

	@Implementation
	protected static void nativeRender(int s0,int s1,int s2,int s3,int s4,int s5,int s6,int s7,int s8,int s9,int s10,int s11,int s12,int s13,int s14,int s15,int s16,int s17,int s18,int s19,int s20,int s21,int s22,int s23,int s24,int s25,int s26,int accelY,int accelZ)
	{
		lastRender=new int[] {s0,s1,s2,s3,s4,s5,s6,s7,s8,s9,s10,s11,s12,s13,s14,s15,s16,s17,s18,s19,s20,s21,s22,s23,s24,s25,s26,accelY,accelZ};
		renderCount++;
	}

	@Implementation
	protected static int nativeGetSound(int slot)
	{
		return sound[slot];
	}

	@Implementation
	protected static int nativeGetShowAd()
	{
		return showAd;
	}

	@Implementation
	protected static int nativeGetFullversion()
	{
		return fullversion;
	}

	@Implementation
	protected static int nativeGetRateIt()
	{
		return rateIt;
	}

	@Implementation
	protected static void nativeSetAskInternetRequired(int required)
	{
		askInternetRequired=required;
	}

	@Implementation
	protected static float nativePostRender(int slot)
	{
		return factor[slot];
	}

	// Robolectric resets only its own shadows: each run calls this first
	public static void reset()
	{
		assetMgr=null;
		surface=null;
		window=null;
		lastRender=null;
		renderCount=0;
		askInternetRequired=-1;
		sound=new int[27];
		showAd=0;
		fullversion=0;
		rateIt=0;
		factor=new float[27];
	}
}
