// Stand-in for the ironSource mediation SDK: IronSourceError.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

	private final int _errorCode;
	private final String _errorMessage;

	public IronSourceError(int errorCode, String errorMessage) {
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
