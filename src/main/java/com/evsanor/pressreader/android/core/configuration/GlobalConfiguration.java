/*
 * Caches display facts in static fields and offers static helpers that classify the device as
 * phone or tablet, convert dp and sp to pixels, and measure the screen, status bar and navigation
 * bar. init must run first, because until then every cached field is zero, so isTablet returns
 * false and the size conversions return 0. The tablet checks read only the cached fields. The
 * screen and bar helpers query the WindowManager and resources again on each call, so they follow
 * rotation, while the cached fields keep the values from the last init.
 */
package com.evsanor.pressreader.android.core.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * Global device/calculation configuration. Use this class to perform calculations of the screen
 * size, taking into account device density.
 */
public class GlobalConfiguration {
    /**
     * Thresholds in dp compared against SWDP, the smallest screen width: 600 marks a tablet in
     * isTablet and 720 a large tablet in isTabletBig.
     */
    public static final int MIN_TABLET_DPI = 600;
    public static final int MIN_LARGE_TABLET_DPI = 720;
    
    /**
     * Holds the Configuration size class taken with SCREENLAYOUT_SIZE_MASK, one of SMALL, NORMAL,
     * LARGE or XLARGE, or 0 when undefined.
     */
    public static int SCREEN_SIZE;
    public static int SWDP;
    public static float DPI;
    public static float SPI;
    public static int SCREEN_WIDTH_DP;

    public static void init(final Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(metrics);
        DPI = metrics.density;
        SPI = metrics.scaledDensity;
        SCREEN_SIZE = screenSize;
        SCREEN_WIDTH_DP = context.getResources().getConfiguration().screenWidthDp;
        SWDP = context.getResources().getConfiguration().smallestScreenWidthDp;
        Log.d("DeviceInfo", "Smallest width: " + SWDP + "dp");
    }
    
    public static boolean isTablet() {
    	// Either test is enough, so a NORMAL-size screen whose smallest width is 600dp still
    	// counts as a tablet.
    	return  SCREEN_SIZE >= Configuration.SCREENLAYOUT_SIZE_LARGE ||  SWDP >= MIN_TABLET_DPI;
    }
    
    public static boolean isTabletSmall() {
        // Not exclusive with isTabletBig: a LARGE screen with SWDP 720 passes both.
        return isTablet() && SCREEN_SIZE < Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
    
    public static boolean isTabletBig() {
        // SCREEN_SIZE > LARGE means XLARGE, so an XLARGE device, or any tablet whose smallest
        // width is at least 720dp, is big.
        return isTablet() && (SCREEN_SIZE > Configuration.SCREENLAYOUT_SIZE_LARGE || SWDP >= MIN_LARGE_TABLET_DPI);
    }
    
    public static boolean isw900dp() {
    	return SCREEN_WIDTH_DP >= 900;
    }
    
    public static int getDimensionSize(int size) {
        // The cast truncates: with DPI 2.625, 10dp gives 26.25, which is returned as 26.
        return (int)(size * DPI);
    }

    public static float getScaledSize(int size) {
        return size * SPI;
    }
    
    public static int getNavBarHeight(Context c) {
        int result = 0;
        // When the usable size equals the real size, no bar is assumed and 0 is returned.
        if (hasNavBar(c)) {
            Resources resources = c.getResources();
            int orientation = resources.getConfiguration().orientation;
            int screenSize = SCREEN_SIZE;
            int resourceId;
            // The resource name depends on the cached size class and the current orientation;
            // getIdentifier returns 0 for a missing name, which leads to a result of 0.
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE)    {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            } else {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_width", "dimen", "android");
            }
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }
    
    public static boolean isPortrait(Context c) {
    	Point point = GlobalConfiguration.getAppUsableScreenSize(c);
    	// A square screen counts as landscape, since equal sides fail the strict comparison.
    	return point.y > point.x;
    }

    private static boolean hasNavBar(Context c) {
    	Point point = GlobalConfiguration.getAppUsableScreenSize(c);
    	Point realPoint = GlobalConfiguration.getRealScreenSize(c);
    	// getSize leaves out areas taken by system decorations and getRealSize does not, so a
    	// shortfall on either axis means some bar takes space.
    	return point.y < realPoint.y || point.x < realPoint.x;
    }

    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static Point getRealScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealSize(size);
        return size;
    }
    
    public static int getRealScreenMinSize(Context c) {
        Point s = getRealScreenSize(c);
        return Math.min(s.x, s.y); 
    }
    
    public static int getRealScreenWidth(Context c) {
        Point s = getRealScreenSize(c);
        return s.x; 
    }
    
    public static int getRealScreenHeight(Context c) {
        Point s = getRealScreenSize(c);
        return s.y; 
    }
    
    public static int getRealScreenMaxSize(Context c) {
        Point s = getRealScreenSize(c);
        return Math.max(s.x, s.y); 
    }

    public static int getStatusBarHeight(Context c) {
        int result = 0;
        Resources resources = c.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
