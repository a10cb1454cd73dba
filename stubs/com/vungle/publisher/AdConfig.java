// Stand-in for the Vungle SDK: AdConfig; settings are accepted and not kept.
package com.vungle.publisher;

public class AdConfig {

	AdConfig() {
	}

	public void setIncentivizedUserId(String userId) {
	}
}
