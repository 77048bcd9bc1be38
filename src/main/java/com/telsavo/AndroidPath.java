/*
 * Reports storage locations and their free bytes as strings: the external card path only while it
 * is mounted, otherwise an empty string, and the app's files directory read from
 * SiderealAndroid.slAndroidinstance, which must be set before the two system methods are called.
 */
package com.telsavo;

import android.os.Environment;
import android.os.StatFs;

public class AndroidPath {
	public static String getSDPath()
	{
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}
	public static String getSysPath()
	{
		return SiderealAndroid.slAndroidinstance.getFilesDir().getAbsolutePath();
	}
	public static String getSDAvailaleSize()
	{
		String path = getSDPath();
		if (path.length() == 0) {
			return "0";
		}
		StatFs stat = new StatFs(path);
		// The cast makes the product long before multiplying, so large cards do not overflow int;
		// for example, 10 available blocks of 4096 bytes give "40960".
		return String.valueOf((long) stat.getAvailableBlocks() * stat.getBlockSize());
	}
	public static String getSysAvailaleSize()
	{
		StatFs stat = new StatFs(getSysPath());
		return String.valueOf((long) stat.getAvailableBlocks() * stat.getBlockSize());
	}
}
