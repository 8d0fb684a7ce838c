/*
 * Exposes static native entry points from the Ivw35 library, which a static initializer loads the
 * first time the class is initialized. A load failure is caught and logged instead of thrown, so
 * the class still initializes. The native methods are then unbound, and calling any of them throws
 * UnsatisfiedLinkError.
 */
package com.iflytek.cloud.msc.ivw;

import unnamed.Logger;

public class Ivw {
	
    /**
     * True only after loadLibrary returned without error; it stays false when the library could
     * not be loaded.
     */
    private static boolean loaded = false;
    static{
        try { 
            System.loadLibrary("Ivw35");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Logger.log("Ivw35", "loadLibrary failed");
        }
    }
	
	private static native int JniSetParam(int id,int iset,int ienwhat);
	
	
    private static native int JniCreate(byte[]authPath, int flag);
	
	
	private static native int JniProcessData(byte[]data, int len);
	
	
	private static native int JniDestroy();
	
	
	public static native int JniGetResource(String resource);

	
	public native static int JniMergeRes(byte[]input, int nInLen, byte[]output, int nOutLen, String szExtra);

	
 	public static native int JniReset();
 	
 	
 	public static native int JniEndData();
 	
	
	public native static int JniIvpCreate(byte[]authPath, int iLen);
	
	public native static int JniIvpGetThresh();
	
	public native static int JniIvpProcessData(byte[]data, int iLen);
	
	public native static int JniIvpDestroy();
	
	public native static int JniIvpStart();

}
