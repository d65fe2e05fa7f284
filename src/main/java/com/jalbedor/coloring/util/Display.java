/*
 * Static helpers for screen size and density, an image file's pixel width without loading the
 * image, whether the device's natural orientation is landscape, and whether the screen counts as
 * large.
 */
package com.jalbedor.coloring.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.jalbedor.coloring.App;

public class Display {
	public static int getScreenWidth() {
		// Pixel width of the default display through the deprecated Display.getWidth;
		// getScreenHeight reads the height the same way.
		return ((WindowManager)App.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	public static int getScreenHeight() {
		return ((WindowManager)App.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	}

	/**
	 * Setting inJustDecodeBounds reads only the image header, so no bitmap memory is allocated.
	 * Any exception leaves the width at 0.
	 */
	public static int getImageWidth(final String filePath) {
		int width = 0;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			width = options.outWidth;
		}
		catch (Exception ex) { }
		
		return width;
	}
	
	public static int getDensityDpi() {
	    DisplayMetrics metrics = App.getContext().getResources().getDisplayMetrics();
	    // For example 160 for a medium-density screen or 480 for xxhdpi.
	    return metrics.densityDpi;
    }
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static boolean isRotationMismatched(Activity activity) {
        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        
        Configuration config = activity.getResources().getConfiguration();   
        
        int rotation = windowManager.getDefaultDisplay().getRotation(); 

        // Search for the natural position of the device   
        boolean landscapeAtNatural, portraitAtRotated;
        
        landscapeAtNatural = ((rotation == Surface.ROTATION_0 ||  rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE);  
        portraitAtRotated = ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT);   
        
        return (landscapeAtNatural || portraitAtRotated);
    }

	/**
	 * True on a large or extra-large screen.
	 */
	public static boolean isTablet(Context context) {
		// Masks out the size bits of screenLayout, so both LARGE and XLARGE pass the check.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
    
}
