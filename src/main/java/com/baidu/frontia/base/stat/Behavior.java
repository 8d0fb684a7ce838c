/*
 * Base for recorded actions: public fields that DBManager writes as one behavior row, with getType
 * left to each subclass.
 */
package com.baidu.frontia.base.stat;

public abstract class Behavior {
    
     public String appId = "0";
     public String ak = "0";
     public String actionName;
     public String networkStatus;
     public int errorCode;
     public long timeStamp;
     public int actionId;
    
     
     public Behavior() {
         
     }
     /**
      * Copies only actionName, timeStamp, errorCode and networkStatus; appId and ak stay "0".
      */
     public Behavior(Behavior b) {
         this.actionName = b.actionName;
         this.timeStamp = b.timeStamp;
         this.errorCode = b.errorCode;
         this.networkStatus = b.networkStatus;
     }
     
     public Behavior(String actionName, long ts, String networkStatus, int statusCode, String appid, String ak) {
         this.actionName = actionName;
         this.timeStamp = ts;
         this.networkStatus = networkStatus;
         this.errorCode = statusCode;
         this.appId = appid;
         this.ak = ak;
     }
     

    public abstract int getType();
}
