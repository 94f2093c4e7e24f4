/*
 * Returns the hardware serial from Build.SERIAL on API 9 and later, otherwise null.
 */
package com.mimetor.wisemanservice.Util;

public class PhoneInfo {

	public static String getSerialID(){
		String serialID = null;
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			serialID = android.os.Build.SERIAL;
		}
		return serialID;
	}
	
}
