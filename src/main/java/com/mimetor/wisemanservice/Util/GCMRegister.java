/*
 * Wraps GCMRegistrar. checkIsRegister checks device support and returns the stored registration
 * id, or an empty string when none is stored or any step throws. sendRegister starts registration
 * for the given sender id and only prints failures.
 */
package com.mimetor.wisemanservice.Util;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

public class GCMRegister {

	private static void checkGCMBase(Context ctx) {
		GCMRegistrar.checkDevice(ctx);
	}
	
	
	public static String checkIsRegister(Context ctx) {
		String regId = "";
		try{
			checkGCMBase(ctx);
			regId = GCMRegistrar.getRegistrationId(ctx);	// 取得GCM regId值
			if (regId.equals("")) { // 尚未註冊過
				regId = "";
			}
		} catch (Exception e) {
			regId = "";
		}
		return regId;
	}

	public static void sendRegister(Context ctx, String id) {
		try {
			GCMRegistrar.register(ctx, id);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


}
