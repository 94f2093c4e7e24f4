package com.mimetor.wisemanservice.Util;

import android.util.Patterns;

public class DataVerify {

	public static boolean isEmailFormat(String email) {
		// A null address gives false instead of reaching the matcher.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Returns the mobile number as 09 and eight digits; spaces, dashes and the +886 country code
	 * are accepted on input. Any other format gives "".
	 */
	public static String convertPhoneNum(String phone) {
		if (phone == null) {
			return "";
		}
		// For example, "+886 912-345-678" becomes "+886912345678", then "0912345678" below.
		String num = phone.replaceAll("[\\s-]", "");
		if (num.startsWith("+886")) {
			num = "0" + num.substring(4);
		}
		return num.matches("09[0-9]{8}") ? num : "";
	}
}
