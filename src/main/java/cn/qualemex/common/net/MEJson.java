/*
 * Helpers around org.json that parse text into an object or array only after valid confirms it is
 * JSON. Typed field reads return a fallback instead of throwing, and a Bundle's top-level entries
 * can be turned into a JSONObject or its string. Every query helper has a two-argument form whose
 * default is an empty string, 0 or null.
 */
package cn.qualemex.common.net;

import android.os.Bundle;

import cn.qualemex.framework.utils.MEFrameUtils;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON工具 对JSONObject进行扩展方法
 */
public class MEJson {
	private static String TAG = "QWJson";
	
	/**
	 * 解析jsonstring 
	 * @param jsonstring
	 * @return 解析结果，如果解析失败，返回为空
	 */
	public static JSONObject parse(String jsonstring) {
		// Null or empty text returns null; otherwise the text is parsed twice, once in valid and
		// again here, and a parse error or an array here also gives null.
		if (MEFrameUtils.isNullOrEmpty(jsonstring)) return null;
		
		if (valid(jsonstring)) {
			JSONTokener jsonParser = new JSONTokener(jsonstring);
			try {
				Object value = jsonParser.nextValue();
				return value instanceof JSONObject ? (JSONObject)value : null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

    public static JSONArray parseAsArray(String jsonstring) {
		if (MEFrameUtils.isNullOrEmpty(jsonstring)) return null;
		
		if (valid(jsonstring)) {
			JSONTokener jsonParser = new JSONTokener(jsonstring);
			try {
				Object value = jsonParser.nextValue();
				return value instanceof JSONArray ? (JSONArray)value : null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 判断一个字符串是否为一个合法的json串
	 * @param test 待测的串
	 * @return true表示是json串， 否则false
	 */
	public static boolean valid(String test) {
		// Accepts text that parses either as an object or as an array; the array attempt runs only
		// after the object attempt fails.
		if (MEFrameUtils.isNullOrEmpty(test)) return false;
		try {
			new JSONObject(test);
			return true;
		} catch (JSONException ex) {
			try {
				new JSONArray(test);
				return true;
			} catch (JSONException ex2) {
				return false;
			}
		}
	}

    public static String queryAsString(JSONObject jobject, String key) {
        return queryAsString(jobject, key, "");
    }

    /**
     * Returns the default when the object is null, the key is missing or the value cannot be read;
     * getString also turns non-string values into text, so 5 becomes "5".
     */
    public static String queryAsString(JSONObject jobject, String key, String _default) {
        if (jobject != null) {
            try {
                _default = jobject.getString(key);
            } catch (JSONException ex) {
            }
        }
        return _default;
    }
	/**
	 * 查询一个int字段，若不存在则返回0
	 * @param jobject json object
	 * @param key 查詢的key
	 * @return 查询到的字段或默认值
	 */
	public static int queryAsInt(JSONObject jobject, String key) {
		return queryAsInt(jobject, key, 0);
	}

    /**
     * getInt also converts numbers stored as strings, so "12" gives 12; any value it cannot
     * convert falls back to _default.
     */
    public static int queryAsInt(JSONObject jobject, String key, int _default) {
        if (jobject != null) {
            try {
                _default = jobject.getInt(key);
            } catch (JSONException ex) {
            }
        }
        return _default;
    }

      public static long queryAsLong(JSONObject jObject, String key) {
        return queryAsLong(jObject, key, 0);
    }

    /**
	 * 查询一个long字段，若不存在则返回默认值
	 * @param jObject json object
	 * @param key 查詢的key
	 * @param _default 默认值
	 * @return 查询到的字段或默认值
	 */
	public static long queryAsLong(JSONObject jObject, String key, long _default) {
        if (jObject != null) {
            try {
                _default = jObject.getLong(key);
            } catch (JSONException ex) {
            }
        }
        return _default;
	}

    public static double queryAsDouble(JSONObject jobject, String key) {
        return queryAsDouble(jobject, key, 0);
    }

    public static double queryAsDouble(JSONObject jobject, String key, double _default) {
        if (jobject != null) {
            try {
                _default = jobject.getDouble(key);
            } catch (JSONException ex) {
            }
        }
        return _default;
    }

    public static JSONObject queryAsObject(JSONObject jobject, String key) {
        return queryAsObject(jobject, key, null);
    }

    /**
     * Only a nested object qualifies; a value of any other type returns the default, which is null
     * in the shorter form.
     */
    public static JSONObject queryAsObject(JSONObject jobject, String key, JSONObject _default) {
        if (jobject != null) {
            try {
                _default = jobject.getJSONObject(key);
            } catch (JSONException ex) {
            }
        }
        return _default;
    }

    public static JSONArray queryAsArray(JSONObject jobject, String key) {
        return queryAsArray(jobject, key, null);
    }

    public static JSONArray queryAsArray(JSONObject jobject, String key, JSONArray _default) {
        if (jobject != null) {
            try {
                _default = jobject.getJSONArray(key);
            } catch (JSONException ex) {
            }
        }
        return _default;
    }

    public static JSONObject getAsObject(JSONArray jarray, int idx) {
        return getAsObject(jarray, idx, null);
    }

    /**
     * Returns the default when the array is null, idx is out of range or the element there is not
     * an object.
     */
    public static JSONObject getAsObject(JSONArray jarray, int idx, JSONObject _default) {
        if (jarray != null) {
            try {
                _default = jarray.getJSONObject(idx);
            } catch (JSONException ex) {
            }
        }
        return _default;
    }

    /**
     * Copies only top-level entries, with values as stored in the Bundle; an entry that put
     * rejects is skipped, and a null Bundle gives "{}".
     */
    public static String jsonString(Bundle bundle) {
        if (bundle != null) {
            JSONObject json = new JSONObject();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                try {
                    json.put(key, bundle.get(key));
                } catch (JSONException e) {
                }
            }
            return json.toString();
        }
        return "{}";
    }

    /**
     * Same conversion as jsonString, but returns the object itself, which is empty for a null
     * Bundle.
     */
    public static JSONObject jsonObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                try {
                    json.put(key, bundle.get(key));
                } catch (JSONException e) {
                }
            }
        }
        return json;
    }
}
