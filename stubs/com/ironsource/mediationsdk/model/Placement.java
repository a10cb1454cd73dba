// Stand-in for the ironSource mediation SDK: Placement, the rewarded placement; it holds nothing.
package com.ironsource.mediationsdk.model;

public class Placement {
}
