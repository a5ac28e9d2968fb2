/*
 * Reads the integer "state" field of a JSON response through JsonParseUtil.
 */
package com.ralbera.storewalker.parse;

import org.json.JSONObject;

public class ParseState {
   
    public static int parseState(JSONObject object)
    {
    	int state = JsonParseUtil.parseInteger(object, "state");
    	return state;    	
    }
}
