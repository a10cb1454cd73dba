// Stand-in for the ironSource mediation SDK: SSAFactory, the advertiser factory.
package com.ironsource.sdk;

public class SSAFactory {

	private static final SSAAdvertiser ADVERTISER = new SSAAdvertiser();

	public static SSAAdvertiser getAdvertiserInstance() {
		return ADVERTISER;
	}
}
