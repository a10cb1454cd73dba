/*
 * Converts lengths from the designed layout into screen pixels using the shared Screen instance.
 * It applies them to views as RelativeLayout sizes, margins and text sizes. Screen.init must run
 * first, because every scale read here comes from it. setViewSize installs fresh RelativeLayout
 * params, and setLeftTopMargin and layoutParentCenter then cast those params and change them.
 */
package com.jalrotra.layout;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotra.internal.utils.LogUtil;

public class LayoutUtil {
	private LayoutUtil() {
	};

	public static int getWidth(float designedLength) {
		// Uses the smaller of the uniform scale and the dialog scale, truncated toward zero.
		// Example: scales of 0.5 and 0.75 with a length of 101 give (int)50.5 = 50.
		return (int) (Math.min(Screen.getInstance().getScaleMin(), Screen.getInstance().getDialogScaleX()) * designedLength);
	}

	public static int getHeight(float designedLength) {
		return (int) (Math.min(Screen.getInstance().getScaleMin(), Screen.getInstance().getDialogScaleY()) * designedLength);
	}

    public static void setViewSize(View v, int width, int height) {
       int sw = getWidth(width);
       int sh = getHeight(height);
       LogUtil.d("LayoutUtil", sw + " " + sh);
       RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sw, sh);
       v.setLayoutParams(params);
    }
    
    public static void setLeftTopMargin(View v, int x, int y){
    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)v.getLayoutParams();
        
        int sx = getWidth(x);
        int sy = getHeight(y);
        
        params.setMargins(sx, sy, 0, 0);
    }
    
    /**
     * Reads already scaled pixel sizes and sets the margins as they are. Sizes must be explicit,
     * since WRAP_CONTENT and MATCH_PARENT are negative constants.
     */
    public static void layoutParentCenter(View v, View parent){
    	int w = v.getLayoutParams().width;
    	int h = v.getLayoutParams().height;
    	int pw = parent.getLayoutParams().width;
    	int ph = parent.getLayoutParams().height;
    	// Example: a parent 600 wide and a child 200 wide give a left margin of 200.
    	int x = (int)((pw - w)/2.0);
    	int y = (int)((ph - h)/2.0);
    	((RelativeLayout.LayoutParams)v.getLayoutParams()).setMargins(x, y, 0, 0);
    }
    
    public static void setTextSize(TextView tv, float size){
    	// Uses the smaller of the width-scaled and height-scaled values, in raw pixels. Example:
    	// 30 and 24 give 24.
    	float fontSize = Math.min(getWidth(size), getHeight(size));
    	
    	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    	LogUtil.d("setTextSize", fontSize + "");
    	
    	// Replaces any earlier params with WRAP_CONTENT and drops earlier margins, so this must
    	// run before setLeftTopMargin.
    	tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
    
    public static void setTextSize(Button btn, float size){
    	float fontSize = Math.min(getWidth(size), getHeight(size));
    	
    	LogUtil.d("setTextSize", fontSize + "");
    	
    	btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }
}
