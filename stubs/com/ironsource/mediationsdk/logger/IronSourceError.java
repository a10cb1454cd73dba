// Stand-in for the ironSource mediation SDK: IronSourceError (never made here: the stand-ins do not fail).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

	public int getErrorCode() {
		return 0;
	}

	public String getErrorMessage() {
		return null;
	}
}
