// Stand-in for the Facebook Audience Network SDK: AdError.
package com.facebook.ads;

public class AdError {

	private final int _errorCode;
	private final String _errorMessage;

	public AdError(int errorCode, String errorMessage) {
		_errorCode = errorCode;
		_errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return _errorCode;
	}

	public String getErrorMessage() {
		return _errorMessage;
	}
}
