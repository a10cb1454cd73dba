/*
 * Checks that LayoutUtil.layoutParentCenter uses the layout-param sizes of the view and its parent
 * to set margins that centre the view, after Screen has been initialised from a real activity.
 */
package com.jalrotra.layout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutUtilTest {

	@Test
	public void aViewIsCentredInItsParentAtAnyScale() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Screen.getInstance().init(activity); // this screen is not the design size: the scale is not 1
		View parent = new View(activity);
		parent.setLayoutParams(new RelativeLayout.LayoutParams(400, 300));
		View view = new View(activity);
		view.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
		LayoutUtil.layoutParentCenter(view, parent);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// (400 - 100) / 2 = 150 left and (300 - 100) / 2 = 100 top, unchanged by the Screen scale.
		assertEquals(150, params.leftMargin);
		assertEquals(100, params.topMargin);
	}
}
