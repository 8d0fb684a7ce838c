/*
 * Reads a JSON object that maps each parameter name to an object of optional type, desc, example
 * and option fields into a list of parameter records, and renders a single record back as a JSON
 * member. parseList fills the records from the keys, and toJsonString writes them out in the same
 * field layout.
 */
package com.baidu.frontia.module.deeplink.db;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DeepLinkParam {
  private String name = null;
  private String type = null;
  private String desc = null;
  private String example = null;
  private boolean option = false;
  
  // On a parse error the parameters read so far are returned
  public static List parseList(JSONObject paramObj) {
    // A null argument skips parsing and returns null, not an empty list.
    List paramList = null;
    if (paramObj != null) {
      try {
        paramList = new ArrayList();
        Iterator iterator = paramObj.keys();
        while (iterator.hasNext()) {
          String key = (String) iterator.next();
          DeepLinkParam param = new DeepLinkParam();
          param.name = key;
          // getJSONObject throws when a key's value is not an object, which ends the loop through
          // the catch below.
          JSONObject jsonObj = paramObj.getJSONObject(key);
          if (jsonObj != null) {
            if (jsonObj.has("type")) {
              param.type = jsonObj.getString("type");
            }
            if (jsonObj.has("desc")) {
              param.desc = jsonObj.getString("desc");
            }
            if (jsonObj.has("example")) {
              param.example = jsonObj.getString("example");
            }
            if (jsonObj.has("option")) {
              // Only a value of 1 sets the flag, so 0 or 2 leave it false; a value getInt cannot
              // read as a number throws.
              param.option = (1 == jsonObj.getInt("option")) ? true : false;
            }
          }
          paramList.add(param);
        }
        return paramList;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return paramList;
  }
  
  public String getName(){
    return name;
  }
  
  /**
   * Returns a "name":{...} fragment, not a full object. Values are written escaped, and a null
   * field appears as the quoted text null.
   */
  public String toJsonString() {
    StringBuilder sb = new StringBuilder();
    // option is written as 1 or 0, the same form parseList reads back.
    sb.append(JSONObject.quote(String.valueOf(name))).append(":{")
      .append("\"").append("type").append("\":").append(JSONObject.quote(String.valueOf(type))).append(",")
      .append("\"").append("desc").append("\":").append(JSONObject.quote(String.valueOf(desc))).append(",")
      .append("\"").append("example").append("\":").append(JSONObject.quote(String.valueOf(example))).append(",")
      .append("\"").append("option").append("\":").append((option) ? 1 : 0).append("}");
    return sb.toString();
  }
}
