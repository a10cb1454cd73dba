// Stand-in for the MoreExchange SDK: MoreExchange; registration is accepted.
package com.moreexchange;

import android.app.Activity;

public class MoreExchange {

	public static void register(Activity activity) {
	}
}
