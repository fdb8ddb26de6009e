/*
 * Parses JSON strings into objects with one shared Gson instance, created on first use. On a
 * JsonParseException it logs the message and returns null, so callers must handle null.
 */
package com.evlezo.app.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtils {
	private static Gson mGson;
	
	public static <T> T getJsonObject(String strJson , Class<T> obj){
		try{
			if(mGson == null){
				mGson = new Gson();
			}
			return mGson.fromJson(strJson, obj);
		}catch(JsonParseException je){
			LogUtil.d("JsonUtils", je.getMessage());
		}
		return null;
	}
	/**
	 * Takes a reflected Type so generic targets such as parameterized lists can be parsed. The
	 * caller casts the result.
	 */
	public static Object getJsonTypeObject(String strJson , Type type){
		try{
			if(mGson == null){
				mGson = new Gson();
			}
			return mGson.fromJson(strJson, type);
		}catch(JsonParseException je){
			LogUtil.d("JsonUtils", je.getMessage());
		}
		return null;
	}
}
