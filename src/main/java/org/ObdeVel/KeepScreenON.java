/*
 * Wraps one screen-bright wake lock that also turns the screen on when it is acquired.
 * wakeAndUnlock(true) acquires it and wakeAndUnlock(false) releases it.
 */
package org.ObdeVel;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class KeepScreenON {
	  private Context context;  
	  private KeyguardManager km = null;
	  private KeyguardManager.KeyguardLock kl = null;  
	  private PowerManager pm = null;  
	  private PowerManager.WakeLock wl = null; 
	  public KeepScreenON(Context c) {  
	       context = c;  
	       //亮屏  
	       pm=(PowerManager) context.getSystemService(Context.POWER_SERVICE);  
	       wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|
	    		   PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
	       // Not reference counted, so after several acquire calls a single release frees the
	       // lock.
	       wl.setReferenceCounted(false);
	     
	   }  
	    
	   /** 
	    * 获取或释放亮屏锁 
	    */  
	   public void wakeAndUnlock(boolean b)  
	   {  
	       if (b) {  
	       //唤醒屏幕  
	       wl.acquire();  
	       }else   
	       {  
	           //释放锁  
	           wl.release();             
	       }  
	   } 
}
