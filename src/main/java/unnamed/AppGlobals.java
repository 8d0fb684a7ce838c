/*
 * Process-wide static settings and application context, each null until other code assigns it.
 */
package unnamed;

import android.content.Context;

public class AppGlobals {

  public static String packageNames = null;
  public static String interval = null; 
  
  public static Context appContext=null;
  
  public static String saveDir = null;
  
  public static String monitorItems = null;
  
}
