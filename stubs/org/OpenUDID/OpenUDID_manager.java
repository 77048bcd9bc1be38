/* Replacement for the OpenUDID device-id library, written from SiderealAndroid's calls alone:
   a random 64-bit id in hex, kept in the app's SharedPreferences. */
package org.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class OpenUDID_manager {
	private static final String PREFS = "openudid_prefs";
	private static final String KEY = "openudid";
	private static String openUDID = null;

	/**
	 * The id is set synchronously here, whereas in the OpenUDID library sync finishes later and
	 * leaves the id null until then.
	 */
	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		openUDID = prefs.getString(KEY, null);
		if (openUDID == null) {
			openUDID = Long.toHexString(new SecureRandom().nextLong());
			prefs.edit().putString(KEY, openUDID).commit();
		}
	}

	public static String getOpenUDID() {
		return openUDID;
	}
}
