// Stand-in for the Vungle SDK: VunglePub, one instance per process.
package com.vungle.publisher;

public class VunglePub {

	private static final VunglePub INSTANCE = new VunglePub();

	private final AdConfig _globalAdConfig = new AdConfig();

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public AdConfig getGlobalAdConfig() {
		return _globalAdConfig;
	}
}
