package com.jalrotra.layout;

import android.content.Context;

public class SizeUtil {

	private SizeUtil() {
	}

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
