// Stand-in for the ironSource mediation SDK: SupersonicConfig; settings are accepted and not kept.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {

	private static final SupersonicConfig INSTANCE = new SupersonicConfig();

	private SupersonicConfig() {
	}

	public static SupersonicConfig getConfigObj() {
		return INSTANCE;
	}

	public void setClientSideCallbacks(boolean clientSideCallbacks) {
	}
}
