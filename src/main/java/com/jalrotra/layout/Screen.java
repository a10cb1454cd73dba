package com.jalrotra.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Screen {
    /**
     * Designed width.
     */
    public static final int DESIGNED_WIDTH = 1280;
    
    /**
     * Designed height.
     */
    public static final int DESIGNED_HEIGHT = 720;
    
    private static final Screen INSTANCE = new Screen();
    
    
    private Screen(){}
    
    public static Screen getInstance(){
        return INSTANCE;
    }
    
    // ================================================ 
    // member variables
    // ================================================
    /**
     * Current Width.
     */
    private float _width;
    
    /**
     * Current Height.
     */
    private float _height;
    
    /**
     * Designed width of the screen.
     */
    private float _designedWidth;
    
    /**
     * Designed height of the screen.
     */
    private float _designedHeight;
    
    /**
     * scale factor.
     */
    private float _scaleX;
    /**
     * scale factor.
     */
    private float _scaleY;
    
    private float _scaleMin;
    
    /**
     * dialog real scale.
     */
    private float _dialogScaleX;
    
    /**
     * dialog real scale.
     */
    private float _dialogScaleY;
    
    /**
     * Must be called before any LayoutUtil use; until then every scale is 0 and all sizes come out
     * 0.
     */
    public void init(Activity activity){
    	
    	DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		_width = dm.widthPixels;
		_height = dm.heightPixels;
		
		// detect device's orientation; anything but portrait counts as landscape
		boolean isLandscape = true;
		
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		    isLandscape = false;
		}
		
		// The design size is swapped in portrait, so the scales compare matching axes.
		if(isLandscape){
			_designedWidth = DESIGNED_WIDTH;
			_designedHeight = DESIGNED_HEIGHT;
		}
		else {
			_designedWidth = DESIGNED_HEIGHT;
			_designedHeight = DESIGNED_WIDTH;
		}
		
		//figure out the difference between the designed size and the current size
        _scaleX = _width / _designedWidth;
        _scaleY = _height / _designedHeight;
        
        _scaleMin = Math.min(_scaleX, _scaleY);
        
        // Dialog scales default to the uniform scale until setDialogRealScale overrides them.
        _dialogScaleX = _dialogScaleY = _scaleMin;
    }
    
    /**
     * MUST be called after {@link #init(Activity)}, which resets the dialog scale.
     */
    public void setDialogRealScale(float scaleX, float scaleY) {
        _dialogScaleX = scaleX;
        _dialogScaleY = scaleY;
    }
    
    public int getWidth() {
        return (int)_width;
    }
    
    public int getHeight() {
        return (int)_height;
    }
    
    public float getDesignedWidth() {
        return _designedWidth;
    }
    
    public float getDesignedHeight() {
        return _designedHeight;
    }
    
    public float getScaleMin() {
    	return _scaleMin;
    }
    
    public float getScaleX() {
        return _scaleX;
    }
    
    public float getScaleY() {
        return _scaleY;
    }
    
    public float getDialogScaleX() {
        return _dialogScaleX;
    }
    
    public float getDialogScaleY() {
        return _dialogScaleY;
    }
}
