package com.ralbera.storewalker.parse;

import org.json.JSONObject;

public class ParseState {
   
    public static int parseState(JSONObject object)
    {
    	// Uses the middleware JsonParseUtil, not the one in this package.
    	int state = com.ralbera.middleware.http.JsonParseUtil.parseInteger(object, "state");
    	return state;    	
    }
}
