// Stand-in for the ironSource mediation SDK: SSAAdvertiser; the app-start report is accepted and not sent.
package com.ironsource.sdk;

import android.content.Context;

public class SSAAdvertiser {

	SSAAdvertiser() {
	}

	public void reportAppStarted(Context context) {
	}
}
