package com.lorvoTor.WinterSports2;

import android.content.res.AssetManager;
import android.view.Surface;

/**
 * Static native methods of the engine (C++, on Ogre); MyRenderer calls them from the GL thread.
 */
public class OgreActivityJNI
{
	static
	{
		System.loadLibrary("OgreJNI");
	}

	public static native void create(AssetManager mgr);

	public static native void initWindow(Surface surface,int width,int height,int language,int deviceType,int deviceInch);

	// the 27 playing states of the sound slots, then the scaled accelerometer
	public static native void nativeRender(int s0,int s1,int s2,int s3,int s4,int s5,int s6,int s7,int s8,int s9,int s10,int s11,int s12,int s13,int s14,int s15,int s16,int s17,int s18,int s19,int s20,int s21,int s22,int s23,int s24,int s25,int s26,int accelY,int accelZ);

	// 0 nothing, 1 play, 2 stop
	public static native int nativeGetSound(int slot);

	// each is 1 when the engine asks
	public static native int nativeGetShowAd();

	public static native int nativeGetFullversion();

	public static native int nativeGetRateIt();

	public static native void nativeSetAskInternetRequired(int required);

	// the slot's volume factor
	public static native float nativePostRender(int slot);
}
