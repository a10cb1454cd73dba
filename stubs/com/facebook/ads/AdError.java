// Stand-in for the Facebook Audience Network SDK: AdError (never made here: the stand-in ads do not fail).
package com.facebook.ads;

public class AdError {

	public int getErrorCode() {
		return 0;
	}

	public String getErrorMessage() {
		return null;
	}
}
