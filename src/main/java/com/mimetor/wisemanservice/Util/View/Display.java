/*
 * Reports screen size regardless of orientation. Width is the shorter side of the display metrics
 * and height the longer, so a 1920x1080 landscape screen gives width 1080 and height 1920.
 */
package com.mimetor.wisemanservice.Util.View;

import android.content.Context;
import android.util.DisplayMetrics;

public class Display {
	
	public static int getDisplayWidthPixels(Context ctx) { 
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        if(dm.widthPixels > dm.heightPixels){
        	return dm.heightPixels;
        }else{
        	return dm.widthPixels;
        }
	}
	
	public static int getDisplayHeightPixels(Context ctx) { 
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        if(dm.widthPixels > dm.heightPixels){
        	return dm.widthPixels;
        }else{
        	return dm.heightPixels;
        }
	}


}
