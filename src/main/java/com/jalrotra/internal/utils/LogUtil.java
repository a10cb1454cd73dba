/*
 * Thin wrapper over android.util.Log that emits nothing unless LOGGABLE is true. Each level has a
 * variant that also prints the stack trace of a non-null Throwable to standard error.
 */
package com.jalrotra.internal.utils;

import android.util.Log;

public class LogUtil {

	/**
	 * Public and mutable, so any caller can switch logging for every tag on or off at run time; it
	 * starts off.
	 */
	public static boolean LOGGABLE = false;
	
    private LogUtil(){
    }
    
    public static void i(String tag, String msg){
    	if(LOGGABLE){
    		Log.i(tag, msg);
    	}
    }
    
    public static void i(String tag, String msg, Throwable tr){
    	if(LOGGABLE){
	    	Log.i(tag, msg, tr);
	    	// The trace goes to standard error as well as into the Log entry.
	    	if(tr != null){
	    		tr.printStackTrace();
	    	}
    	}
    }
    
    public static void d(String tag, String msg){
    	if(LOGGABLE){
    		Log.d(tag, msg);
    	}
    }
    
    public static void d(String tag, String msg, Throwable tr){
    	if(LOGGABLE){
	    	Log.d(tag, msg, tr);
	    	if(tr != null){
	    		tr.printStackTrace();
	    	}
    	}
    }
    
    public static void e(String tag, String msg){
    	if(LOGGABLE){
    		Log.e(tag, msg);
    	}
    }
    
    public static void e(String tag, String msg, Throwable tr){
    	if(LOGGABLE){
	    	Log.e(tag, msg, tr);
	    	if(tr != null){
	    		tr.printStackTrace();
	    	}
    	}
    }
    
    public static void w(String tag, String msg){
    	if(LOGGABLE){
    		Log.w(tag, msg);
    	}
    }
    
    
    public static void w(String tag, String msg, Throwable tr){
    	if(LOGGABLE){
    		Log.w(tag, msg, tr);
    		if(tr != null){
    			tr.printStackTrace();
    		}
    	}
    }
}
