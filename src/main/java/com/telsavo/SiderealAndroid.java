/*
 * Bridges a Cocos2d-x game running as native code to Android services. It loads the "game" library
 * and keeps a static reference to the live activity. Native code calls its static methods for
 * Downjoy login and payment, network type, storage paths and sizes, version info, screen wake and
 * asset copying. Results from the Downjoy dialogs flow back to native code through the dangle*
 * native callbacks. Every static method reads slAndroidinstance, so onCreate must have run first;
 * login tears down and rebuilds the Downjoy instance before opening its dialog, while payCharge
 * uses whatever instance exists.
 */
package com.telsavo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ObdeVel.KeepScreenON;
import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;

public class SiderealAndroid extends Cocos2dxActivity {
	public KeepScreenON keepscreen;
	private Downjoy downjoy;

	/**
	 * Set in onCreate and read by every static method; it stays null until the activity has been
	 * created.
	 */
	public static SiderealAndroid slAndroidinstance = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slAndroidinstance= this;
		 keepscreen= new KeepScreenON(slAndroidinstance);
 
 	 String mId = "YOUR_MERCHANT_ID";
     String mAppId = "YOUR_APP_ID";
     String serverSequNum = "1";
     String mAppKey = "YOUR_APP_KEY";
    Log.v("cocos2d-x debug","mId:"+mId+"\nAppid:"+mAppId+"\nserverSequNum :"+serverSequNum);
		// At creation the SDK is built with server sequence "1"; login later rebuilds it with the
		// caller's server id.
		slAndroidinstance.downjoy = Downjoy.getInstance(slAndroidinstance, mId, mAppId, serverSequNum,mAppKey);
		
		slAndroidinstance.downjoy.showDownjoyIconAfterLogined(true);//登录后显示游戏小圆点
		slAndroidinstance.downjoy.setInitLocation(7);//设置游戏小圆点初始位置
		
 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// downjoy is null after OnDownjoyDestory until login rebuilds it, so the lifecycle hooks
		// check before forwarding.
		if(downjoy != null){
			downjoy.resume(this);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(downjoy != null){
			downjoy.pause();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the screen wake lock, logs out, and destroys the SDK; OnDownjoyDestory calls
		// dangleLogout again before destroying.
		keepscreen.wakeAndUnlock(false);
		dangleLogout();
		OnDownjoyDestory();
		
	}
	
	
	//android 调用native
	
	public native void dangleLoginFail();//登陆失败回调
	/**
	 * Implemented by the native library loaded in the static block; they carry login and payment
	 * outcomes back to the game.
	 */
	public native void dangleLogin(String mid,String user,String  nick,String token);//登陆成功回调
	public native void danglePaySuccess(String orderNo);
	public native void danglePayFail();
	
	/**
	 * After this runs downjoy is null, and the SDK can be created again by login.
	 */
	public void OnDownjoyDestory(){//注销并destroy此盒子sdk的所有控制
		dangleLogout();//注意：destory后可以再次调用login方法
		if(downjoy!=null){
			downjoy.destroy();
			downjoy=null;	
		}
	}
	
	
	///////android 方法
	public static void dangleLogout(){
		// The logout callbacks read the error values and discard them, so the outcome never
		// reaches the game.
		if(slAndroidinstance.downjoy!=null){
		slAndroidinstance.downjoy.logout(slAndroidinstance, new CallbackListener() {
			@Override
			public void onLogoutSuccess() {
			}
			public void onLogoutError(DownjoyError error) {
				error.getMErrorCode();//错误分析码
				error.getMErrorMessage();//错误信息
			}

			@Override
			public void onError(Error error) {
				
			}
			
			
		});
	
	
		}
	}
	
	/**
	 * The current SDK is always destroyed first, so the null check below always holds and the SDK
	 * is rebuilt with serId as its server sequence number, e.g. serId 3 gives "3".
	 */
	public static void login(int serId){
		slAndroidinstance.OnDownjoyDestory();
		if (slAndroidinstance.downjoy == null) {
			 
	    	 String mId = "YOUR_MERCHANT_ID";
	         String mAppId = "YOUR_APP_ID";
	         String serverSequNum = serId+"";
	         String mAppKey = "YOUR_APP_KEY";
	        Log.v("cocos2d-x debug","mId:"+mId+"\nAppid:"+mAppId+"\nserverSequNum :"+serverSequNum);
		   slAndroidinstance.downjoy = Downjoy.getInstance(slAndroidinstance, mId, mAppId, serverSequNum,mAppKey);
		   	slAndroidinstance.downjoy.showDownjoyIconAfterLogined(true);//登录后显示游戏小圆点
		   	slAndroidinstance.downjoy.setInitLocation(7);//设置游戏小圆点初始位置

		}
		// On success the four bundle values go to dangleLogin; both failure paths call
		// dangleLoginFail without passing any error detail.
		slAndroidinstance.downjoy .openLoginDialog(getContext(), new CallbackListener() {
			@Override
			public void onLoginSuccess(Bundle bundle) {
				String dj_mid = bundle.getString("dj_mid");
				String dj_username = bundle.getString("dj_username");
				String dj_nickname = bundle.getString("dj_nickname");
				String dj_token = bundle.getString("dj_token");
								
				Log.v("cocos2d-x debug","mid:"+dj_mid+"\nusername:"+dj_username+
			"\nnickname:"+dj_nickname);
				slAndroidinstance.dangleLogin(dj_mid,dj_username,dj_nickname,dj_token);
				
			}
			
			@Override
			public void onLoginError(DownjoyError error) {
				error.getMErrorCode();//错误分析码
				error.getMErrorMessage();//错误信息
				slAndroidinstance.dangleLoginFail();
				
			}
			
			@Override
			public void onError(Error e) {
				e.getMessage();
				slAndroidinstance.dangleLoginFail();
			}
		});
		
 
	}

	/**
	 * Uses the existing downjoy as is. Success passes the order number to danglePaySuccess; either
	 * failure calls danglePayFail and drops the order number.
	 */
	static void payCharge(float price, String productName,String mDeveloperInfo){
		slAndroidinstance.downjoy .openPaymentDialog(getContext(),price , productName,mDeveloperInfo, new CallbackListener() {

			@Override
			public void onPaymentSuccess(String orderNo) {
				slAndroidinstance.danglePaySuccess(orderNo);
			}

			@Override
			public void onPaymentError(DownjoyError error, String orderNo) {
				error.getMErrorCode();//错误分析码
				error.getMErrorMessage();//错误信息
				

				slAndroidinstance.danglePayFail();
				}

			@Override
			public void onError(Error e) {
				
				slAndroidinstance.danglePayFail();	
						}
	});
	
	}
	
	public static  String getOpenUdid(){
		
			// Syncs OpenUDID with the activity before reading the id.
			OpenUDID_manager.sync(slAndroidinstance);
		
	
		
		String udid;
		
			udid = OpenUDID_manager
					.getOpenUDID();
						
	
		 
		Log.v("cocos2d-x getOpenUdid:",udid);
		return udid;
	}
	
	
	
	/**
	 * Returns "-1" when there is no active network, otherwise the ConnectivityManager type
	 * constant as text, e.g. TYPE_WIFI gives "1" and TYPE_MOBILE gives "0".
	 */
	public static String  isConnect(){
		String connect="-1";
		ConnectivityManager manager = (ConnectivityManager)slAndroidinstance. 
		getSystemService (Context.CONNECTIVITY_SERVICE ); 
		NetworkInfo networkinfo = manager.getActiveNetworkInfo(); 
		if (networkinfo!= null )	
			{ connect = String.valueOf(networkinfo.getType());}
		
		return connect;
		}
	public static String getSDPath()
	{
		return AndroidPath.getSDPath();
	}
	public static String getSysPath()
	{
		return AndroidPath.getSysPath();
	}
	
	public static String getSDAvailaleSize()
	{
		return AndroidPath.getSDAvailaleSize();
	}
	public static String getSysAvailaleSize()
	{
		return AndroidPath.getSysAvailaleSize();
	}
	/**
	 * Hands the APK file to the package installer through ACTION_VIEW and then finishes this
	 * activity.
	 */
	public static void update(String apkPath)
	{
		Log.v("devlog",apkPath);
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive"); 
		 
		slAndroidinstance.startActivity(intent);
		slAndroidinstance.finish();			
	}
	/**
	 * Returns "-1" when the package lookup fails.
	 */
	public static String  getVerCode(){
		int verCode = -1;  
		try {  
			verCode = slAndroidinstance.getPackageManager().getPackageInfo(slAndroidinstance.getPackageName(), 0).versionCode;  
	  } catch (PackageManager.NameNotFoundException e) {  
	  
	      Log.e("获取版本好失败",e.getMessage());  
	  }  
	  String v=String.valueOf(verCode);
      Log.v("devlog",v ); 
      return v;
	}
	/**
	 * Returns an empty string when the package lookup fails.
	 */
	public static String   getVerName( ){  
		String verName = "";  
		 
		try {  
			verName = slAndroidinstance.getPackageManager(). getPackageInfo (slAndroidinstance.getPackageName(), 0).versionName;  
		 } catch (PackageManager.NameNotFoundException e) {  
		
		      Log.e("获取版本名称失败",e.getMessage());  
		 }  
		Log. v( "getVerName", verName ); 
		  
		 return verName ;  
		 }  
	
	
	
	/**
	 * Both methods drive the KeepScreenON wake lock created in onCreate.
	 */
	public static  void keepScreenON(){
		slAndroidinstance.keepscreen.wakeAndUnlock(true);
	}
	public static  void keepScreenOFF(){
		slAndroidinstance.keepscreen.wakeAndUnlock(false);
	}
	
	

    /**
     * Starts at the asset root "". backPath should end in "/" because subfolder names are appended
     * directly, e.g. "/sdcard/game/" becomes "/sdcard/game/data/".
     */
    static void copyALLAssets(String backPath){
	    CopyAssets("",backPath);
    }
	/**
	 * Copies the asset tree under fromPath into backPath. Names containing a dot are copied as
	 * files, and all other names are treated as folders and copied recursively.
	 */
	static  void CopyAssets(String fromPath,String backPath) {
			AssetManager am;
			String[] names = null;
		    try { 
			      am = slAndroidinstance.getResources().getAssets(); 
			      names = am.list(fromPath); 
		    }catch (IOException e) {
		     	 Log.v("devlog error",e.getMessage());
		    	 return;
		    } 

		    File mWorkingPath =  new File(backPath); 
		    // if this directory does not exists, make one. 
		    if ( !mWorkingPath.exists() ) 
		    { 
		        // A failed mkdirs is only logged, and the loop still tries to write into the
		        // directory.
		        if ( !mWorkingPath.mkdirs() ) 
		        { 
		        	Log.e("--CopyAssets--", "cannot create directory."); 
		         }
		    } 

		      for ( int i = 0; i < names.length; i++ ) 
		      { 
		    	 	InputStream in; 
			        try {
			        	  String fileName = names[i];
					      // we make sure file name not contains '.' to be a folder.
					      if ( fileName.contains(".") ) //usual a old school MSDOS file style
					      { 
					            File outfile =  new File(mWorkingPath, fileName); 
					            // Any existing file is deleted so it is fully replaced by the
					            // asset.
					            if (outfile.exists()) {
					            	outfile.delete();
					            }
					            
					            // Root-level names are opened as they are, while nested ones are
					            // joined with "/", e.g. fromPath "data" and "a.png" opens
					            // "data/a.png".
					            if ( 0 == fromPath.length() ) 
					            { 
					                in = slAndroidinstance.getAssets().open(fileName); 
					            }
					            else
					            { 
					                in = slAndroidinstance.getAssets().open(fromPath+"/"+fileName); 
					            }
					            
					            // Try-with-resources closes both streams, and the data is copied
					            // in 1024-byte chunks.
					            try (in; OutputStream out = new FileOutputStream(outfile)) { 
					         	byte[] buf = new byte[1024]; 
							    int len; 
							    while ((len = in.read(buf)) > 0) { 
							         out.write(buf, 0, len); 
							    } 
							    } 
					       	} 
					        else { 
					            if (0 == fromPath.length()) 
					            { 
					              CopyAssets(fileName, backPath+fileName+"/"); 
					            }
					            else 
					            { 
					                CopyAssets(fromPath +"/"+ fileName,backPath +fileName+"/"); 
					            }
					        } 
			        } catch (FileNotFoundException e) {
			        	// A failure on one entry is printed, and the loop goes on with the next.
			        	e.printStackTrace();
			        } catch (IOException e) {
			        	e.printStackTrace();
					} 
		      } 		    	 
		}
	
    static { 
        // Loads the native library before any native method can be called.
        System.loadLibrary("game"); 
    } 
}
