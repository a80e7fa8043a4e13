/*
 * Connects an Android GL surface to a native engine reached through OgreActivityJNI. On surface
 * creation it starts the native side on the view's Surface. On each frame it passes the playback
 * state of 27 sounds and scaled accelerometer readings into the native render. It then reads back
 * per-sound play or stop requests, ad, full-version and rate flags, and per-sound volume factors.
 * Sensor callbacks update the tilt fields while frames read them, and flags set from outside
 * (pause, lock, ad, stop, close) skip rendering, mute the sounds or release them.
 */
package com.lorvoTor.WinterSports2;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as both the GL renderer and the accelerometer listener, so one object holds the tilt values
 * that the draw loop forwards to native code.
 */
class MyRenderer implements GLSurfaceView.Renderer,SensorEventListener
{
	   /**
	    * 0 means running; any positive value asks onDrawFrame to release the sounds, after which
	    * it is held at 2.
	    */
	   public int ineedtoclose=0;
	   public boolean isonpause2=false;
	    private boolean assetOK=false;
	    private boolean initOK=false;
	    Context context=null;
        /**
         * Holds ids 0 to 26, registered in the constructor; every use is guarded by a null check.
         */
        public SoundManagerMP mSoundManager=null;
	    
	    public boolean adViewVisible=false;
	    public boolean isOnPause=false;//on est en pause ou pas
	    /**
	     * Recomputed at the start of every frame from the keyguard state, so a value set elsewhere
	     * lasts at most until the next frame.
	     */
	    public boolean isOnLock=false;
	    /**
	     * Like isOnStop, this only mutes the sounds; rendering continues. onResume clears isOnStop
	     * but not this flag.
	     */
	    public boolean isOnAd=false;
	    public boolean isOnStop=false;
	    /**
	     * While true, native code is never told that internet is required, even when the device is
	     * offline.
	     */
	    public boolean isAdLoaded=false;
	    
	    public boolean reloadAd=true;
	    
	    public boolean bNetworkAvailable=false;
	   
	    /**
	     * Must be set before onSurfaceCreated runs, because that method reads its holder without a
	     * null check.
	     */
	    public GLSurfaceView glsurface=null;
	    public AssetManager assetMgr = null; 
	    private SensorManager mSensorManager=null;
	    private Sensor mAccelerometer=null;
	    
	    /**
	     * Written on the sensor callback thread and read on the GL thread in onDrawFrame.
	     */
	    private float acceleroY=0;
	    private float acceleroZ=0;
	    
	    /**
	     * Must match the ids 0 to 26 registered in the constructor and the 27 sound-state
	     * arguments of nativeRender.
	     */
	    private int NBSOUND=27;
	    
	    private int width, height;
	    
	    private int language=0;
	    private int iDeviceType=1;
	    private int iDeviceInch=5;
		
		/**
		 * These three flags are only ever set to true in this class, so once native code raises
		 * one it stays latched here.
		 */
		public boolean showAd=false;
		public boolean askrateit=false;
		public boolean fullversion2=false;

	    /**
	     * width and height are kept for initWindow and later size changes are not forwarded. The
	     * accelerometer listener is registered at once, so tilt updates begin before any surface
	     * exists.
	     */
	    public MyRenderer(int w, int h,Context ctx,int lang,int deviceType,int deviceInch)
	    {
	        super();
	        width = w;
	        height = h;
	        context=ctx;
	        language=lang;
	        iDeviceType=deviceType;
	        iDeviceInch=deviceInch;
	        if (mSoundManager==null)
	        {
	        	//initialiser le SoundManager
	   	     mSoundManager = new SoundManagerMP();
	   	     
	   	     mSoundManager.initSounds(context);
	   	     // Ids 0, 4, 5, 6 and 7 are played looped when native code requests them; the other
	   	     // ids are played once.
	   	     mSoundManager.addSound(0, R.raw.music3);
	   	     mSoundManager.addSound(1, R.raw.bouton1);  
	   	     mSoundManager.addSound(2, R.raw.pret);
	   	     mSoundManager.addSound(3, R.raw.pan);  
	   	     mSoundManager.addSound(4, R.raw.ambiance2);
	   	     mSoundManager.addSound(5, R.raw.music2);
	   	     mSoundManager.addSound(6, R.raw.musicgliss);
	   	     mSoundManager.addSound(7, R.raw.ambiance);
	   	     mSoundManager.addSound(8, R.raw.houra);
	   	     mSoundManager.addSound(9, R.raw.falsestart);
	   	     mSoundManager.addSound(10, R.raw.shot);
	   	     mSoundManager.addSound(11, R.raw.hymne00);
	   	     mSoundManager.addSound(12, R.raw.hymne01);
	   	     mSoundManager.addSound(13, R.raw.hymne02);
	   	     mSoundManager.addSound(14, R.raw.hymne03);
	   	     mSoundManager.addSound(15, R.raw.hymne04);
	   	     mSoundManager.addSound(16, R.raw.hymne05);
	   	     mSoundManager.addSound(17, R.raw.hymne06);
	   	     mSoundManager.addSound(18, R.raw.hymne07);
	   	     mSoundManager.addSound(19, R.raw.hymne08);
	   	     mSoundManager.addSound(20, R.raw.hymne09);
	   	     mSoundManager.addSound(21, R.raw.hymne10);
	   	     mSoundManager.addSound(22, R.raw.hymne11);
	   	     mSoundManager.addSound(23, R.raw.hymne12);
	   	     mSoundManager.addSound(24, R.raw.hymne13);
	   	     mSoundManager.addSound(25, R.raw.hymne14);
	   	     mSoundManager.addSound(26, R.raw.hymne15);
	        }
	   	     
		        // initialisation de ce qui concerne l'accéléromètre...
		     mSensorManager =   (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		     mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		     // Stays registered until onPause and is registered again by onResume.
		     mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		     
	    };

     public void allAssetOk()
	    {
	    	assetOK=true;
	    };
	    	

	    
	    
	// Open GL	
	    public void onSurfaceCreated(GL10 gl,EGLConfig config) 
	    {
	    	System.out.println("XXXXXXXXXXXXXXX   onSurfaceCreated  XXXXXXXXXXX");
	    	
	    	SurfaceHolder sh=glsurface.getHolder();	 
	    	System.out.println (sh.getSurface().isValid());
	    	
	    	    // create must run before initWindow, which receives the holder's Surface together
	    	    // with the size and device values from the constructor.
	    	    OgreActivityJNI.create(assetMgr);
	    	   	OgreActivityJNI.initWindow(sh.getSurface(),width,height,language,iDeviceType,iDeviceInch);
	    	   	if ((mSoundManager!=null))
	    	   	{
	    	    		// Starts looped sound 0 as soon as the native window exists.
	    	    		mSoundManager.playLoopedSound(0);
	    	   	}
	    	   	
	    }
	    
	    /**
	     * Only logs; the native side never receives the new size.
	     */
	    public void onSurfaceChanged(GL10 gl, int w, int h) 
	    {
	    	System.out.println("XXXXXXXXXXXXXXX   onSurfaceChanged  XXXXXXXXXXX");
	    }
	    
	// le gros de la boucle du rendu	    
	    public void onDrawFrame(GL10 gl)
	    { 
	    	isOnLock=false;
	    	KeyguardManager km=(KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	    	boolean isLocked=km.isKeyguardLocked();
	    	if (isLocked)
	    		isOnLock=true;
	    	
	    	if (ineedtoclose==0)
	    	{
	    	
	    	// Converts to integers for native code; the cast truncates toward zero, so acceleroY
	    	// 4.9 gives 980, acceleroZ 9.81 gives 2648, and acceleroY -0.5 gives -100.
	    	int acceleroy = (int)  (acceleroY*200);
	    	int acceleroz = (int)  (acceleroZ*270);

	    	// Stays all zeros when there is no sound manager, so nativeRender still receives 27
	    	// values.
	    	int[] isPlaying=new int[NBSOUND];
	    	
	    	if (mSoundManager!=null)
	        {
	        	isPlaying=mSoundManager.getIsPlaying();
	        } 
	    	
	  
	    	
	    	// Only the native render is skipped while paused or locked; the polling of sound
	    	// requests, flags and network below still runs.
	    	if ((!isOnPause)&&(!isOnLock))
	    	{
	    		  OgreActivityJNI.nativeRender(isPlaying[0],isPlaying[1],isPlaying[2],isPlaying[3],isPlaying[4],isPlaying[5],isPlaying[6],isPlaying[7],isPlaying[8],isPlaying[9],isPlaying[10],isPlaying[11],isPlaying[12],isPlaying[13],isPlaying[14],isPlaying[15],isPlaying[16],isPlaying[17],isPlaying[18],isPlaying[19],isPlaying[20],isPlaying[21],isPlaying[22],isPlaying[23],isPlaying[24],isPlaying[25],isPlaying[26],acceleroy, acceleroz); 
	    	}
	    	
		     // demandes de son du natif : 1 = jouer, 2 = arrêter
		     int[] iNeedSound=new int[NBSOUND];
		     // The sum lets a frame with no requests skip the per-id checks; a single play request
		     // for id 3 gives a sum of 1.
		     int iNeedSoundC=0;
		     for (int i=0;i<NBSOUND;i++)
		     {
		         iNeedSound[i]= OgreActivityJNI.nativeGetSound(i);
		         iNeedSoundC=iNeedSoundC+ iNeedSound[i];
		     }
		     if (iNeedSoundC>0)
		     {
			     if (mSoundManager!=null)
			     {
			             // Each id holds a single code, so a frame can either play or stop a
			             // sound, never both.
			             if(iNeedSound[0]==1)
			            	 mSoundManager.playLoopedSound(0);
			             if(iNeedSound[0]==2)
			            	 mSoundManager.stopSound(0);
			             
			             if(iNeedSound[1]==1)
			            	 mSoundManager.playSound(1);
			             if(iNeedSound[1]==2)
			            	 mSoundManager.stopSound(1);
			             
			             if(iNeedSound[2]==1)
			            	 mSoundManager.playSound(2);
			             if(iNeedSound[2]==2)
			            	 mSoundManager.stopSound(2);
			             
			             if(iNeedSound[3]==1)
			            	 mSoundManager.playSound(3);
			             if(iNeedSound[3]==2)
			            	 mSoundManager.stopSound(3);
			             
			             if(iNeedSound[4]==1)
			            	 mSoundManager.playLoopedSound(4);
			             if(iNeedSound[4]==2)
			            	 mSoundManager.stopSound(4);
			             
			             if(iNeedSound[5]==1)
			            	 mSoundManager.playLoopedSound(5);
			             if(iNeedSound[5]==2)
			            	 mSoundManager.stopSound(5);
			             
			             if(iNeedSound[6]==1)
			            	 mSoundManager.playLoopedSound(6);
			             if(iNeedSound[6]==2)
			            	 mSoundManager.stopSound(6);
			        
			             
			             if(iNeedSound[7]==1)
			            	 mSoundManager.playLoopedSound(7);
			             if(iNeedSound[7]==2)
			            	 mSoundManager.stopSound(7);
			             

			             
			             if(iNeedSound[8]==1)
			            	 mSoundManager.playSound(8);
			             if(iNeedSound[8]==2)
			            	 mSoundManager.stopSound(8);
			             
			             if(iNeedSound[9]==1)
			            	 mSoundManager.playSound(9);
			             if(iNeedSound[9]==2)
			            	 mSoundManager.stopSound(9);
			             
			             if(iNeedSound[10]==1)
			            	 mSoundManager.playSound(10);
			             if(iNeedSound[10]==2)
			            	 mSoundManager.stopSound(10);
			             
			             
			             
			             if(iNeedSound[11]==1)
			            	 mSoundManager.playSound(11);
			             if(iNeedSound[11]==2)
			            	 mSoundManager.stopSound(11);
			             
			             if(iNeedSound[12]==1)
			            	 mSoundManager.playSound(12);
			             if(iNeedSound[12]==2)
			            	 mSoundManager.stopSound(12);
			             
			             if(iNeedSound[13]==1)
			            	 mSoundManager.playSound(13);
			             if(iNeedSound[13]==2)
			            	 mSoundManager.stopSound(13);
			             
			             if(iNeedSound[14]==1)
			            	 mSoundManager.playSound(14);
			             if(iNeedSound[14]==2)
			            	 mSoundManager.stopSound(14);
			             
			             if(iNeedSound[15]==1)
			            	 mSoundManager.playSound(15);
			             if(iNeedSound[15]==2)
			            	 mSoundManager.stopSound(15);
			             
			             if(iNeedSound[16]==1)
			            	 mSoundManager.playSound(16);
			             if(iNeedSound[16]==2)
			            	 mSoundManager.stopSound(16);
			             
			             if(iNeedSound[17]==1)
			            	 mSoundManager.playSound(17);
			             if(iNeedSound[17]==2)
			            	 mSoundManager.stopSound(17);
			             
			             if(iNeedSound[18]==1)
			            	 mSoundManager.playSound(18);
			             if(iNeedSound[18]==2)
			            	 mSoundManager.stopSound(18);
			             
			             if(iNeedSound[19]==1)
			            	 mSoundManager.playSound(19);
			             if(iNeedSound[19]==2)
			            	 mSoundManager.stopSound(19);
			             
			             
			             
			             if(iNeedSound[20]==1)
			            	 mSoundManager.playSound(20);
			             if(iNeedSound[20]==2)
			            	 mSoundManager.stopSound(20);
			             
			             if(iNeedSound[21]==1)
			            	 mSoundManager.playSound(21);
			             if(iNeedSound[21]==2)
			            	 mSoundManager.stopSound(21);
			             
			             if(iNeedSound[22]==1)
			            	 mSoundManager.playSound(22);
			             if(iNeedSound[22]==2)
			            	 mSoundManager.stopSound(22);
			             
			             if(iNeedSound[23]==1)
			            	 mSoundManager.playSound(23);
			             if(iNeedSound[23]==2)
			            	 mSoundManager.stopSound(23);
			             
			             if(iNeedSound[24]==1)
			            	 mSoundManager.playSound(24);
			             if(iNeedSound[24]==2)
			            	 mSoundManager.stopSound(24);
			             
			             if(iNeedSound[25]==1)
			            	 mSoundManager.playSound(25);
			             if(iNeedSound[25]==2)
			            	 mSoundManager.stopSound(25);
			             
			             if(iNeedSound[26]==1)
			            	 mSoundManager.playSound(26);
			             if(iNeedSound[26]==2)
			            	 mSoundManager.stopSound(26);
			             
			     }
		     }
		     
		     
				        // Polled every frame; a value of 1 sets the matching public flag.
				        if (OgreActivityJNI.nativeGetShowAd()==1)
				        {
				 	      System.out.println("ZZZshowAd");
				 	      showAd=true;
				        }
				        
				        if (OgreActivityJNI.nativeGetFullversion()==1)
				        {
				 	      System.out.println("ZZZfullversion2");
				 	      fullversion2=true;
				        }

				        if (OgreActivityJNI.nativeGetRateIt()==1)
				        {
				 	      System.out.println("ZZZaskrateit");
				 	      askrateit=true;
				        }
				        

				    // Reports internet as required only when the device is offline and no ad is
				    // loaded; offline with an ad loaded reports 0 and sets bNetworkAvailable to
				    // true.
				    if (!(isNetworkAvailable(context))&&(!isAdLoaded))
				    {
				    	OgreActivityJNI.nativeSetAskInternetRequired(1);
				    	bNetworkAvailable=false;
				    }
				    else
				    {
				    	OgreActivityJNI.nativeSetAskInternetRequired(0);
				    	bNetworkAvailable=true;
				    }
				    if (mSoundManager!=null)
				     {
				    	// Any of these four flags mutes by zeroing the volume factors. Otherwise
				    	// each sound's factor comes from nativePostRender, so sound returns on the
				    	// first frame after the flags clear.
				    	if ((isOnPause)||(isOnLock)||(isOnAd)||(isOnStop))
					    {
				    		myMute();
					    }
					    else
					    {	
						    float[] myFactor=new float[NBSOUND];
						    
						    for (int i=0;i<NBSOUND;i++)
						    {
						    	myFactor[i] = OgreActivityJNI.nativePostRender(i);
						    }
						    
						    mSoundManager.setFactorVolume(myFactor);
					    }
					    
					    if (ineedtoclose>0)
					    {
					    	mSoundManager.cleanup();
					    	initOK=false;
					    }
				     }
	    	}
	    	// Any close request ends as 2 after this frame, which releases the sounds. Since the
	    	// main block only runs while the value is 0, later frames do no native or sound work.
	    	if (ineedtoclose>0)
	    	{
	    		// Skips the release when the value is already 2, so the sounds are cleaned up only
	    		// once.
	    		if ((ineedtoclose!=2)&&(mSoundManager!=null))
	    			mSoundManager.cleanup();
	    		ineedtoclose=2;
	    	}
		     
	    }
	    
	    /**
	     * Sets every volume factor to 0 but does not stop playback. Sounds keep running silently
	     * until a later frame restores the factors from native code.
	     */
	    public void myMute()
	    {
	    	if ((mSoundManager!=null))
			 {
	    		float[] myFactor=new float[NBSOUND];
			    
			    for (int i=0;i<NBSOUND;i++)
			    	myFactor[i] = 0;
			    
			    mSoundManager.setFactorVolume(myFactor);
			 }
	    }
		
		/**
		 * Stops tilt updates, so acceleroY and acceleroZ keep their last values. While isOnPause
		 * is set, frames skip the native render and mute all sounds.
		 */
		public void onPause()
		{
			System.out.println("XXXXXXXXXXXXXXX   onPause3  XXXXXXXXXXX");
			isOnPause=true;
			mSensorManager.unregisterListener(this);
		}
		
		  /**
		   * Clears isOnPause and isOnStop and resumes tilt updates, but leaves isOnAd unchanged.
		   */
		  public void onResume()
		    {
			  System.out.println("XXXXXXXXXXXXXXX   onResume3  XXXXXXXXXXX");
			  isOnPause=false;
			  isOnStop=false;
			  mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		    }		

		// le senseur
        
	    public void onAccuracyChanged(Sensor sensor, int accuracy)
	    {
	    
	    }

	    /**
	     * Y is negated whenever X is negative. Values (-3, 2, 9) give acceleroY -2 and (3, 2, 9)
	     * give 2; acceleroZ takes Z unchanged.
	     */
	    public void onSensorChanged(SensorEvent event)
	    {
	        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
	        {
	        	if (event.values[0]<0)
	        	{
	        		acceleroY = -event.values[1];
	        	}
	        	else
	        	{
	        		acceleroY = event.values[1];
	        	}
	        }
	        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
	        {
	        	acceleroZ = event.values[2];
	        }
	    }	    

		

		   /**
		    * Returns false for a null context, for no active network, or for an active network
		    * that is not connected.
		    */
		   public static boolean isNetworkAvailable(Context context) 
		   {
		        if (context == null) return false;   
		            
		        ConnectivityManager connectivityManager 
		              = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		        if (activeNetworkInfo != null) {
		            if (activeNetworkInfo.isConnected()) {
		                return true;
		            }
		        }
		        
		        return false;
		}		    

	}
