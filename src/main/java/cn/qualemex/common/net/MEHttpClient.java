/*
 * Sends HTTP GET and multipart POST requests through HttpURLConnection and turns every outcome,
 * local failures included, into an MEResponse instead of an exception. The get and post overloads
 * wrap their arguments in a GET or POST object, whose url already holds any query string, and pass
 * it to getOrPost. getOrPost opens the connection, sets headers and timeouts, writes any body and
 * reads the reply. Async variants run that path on a new thread per call and give the result to a
 * delegate. Static helpers encode a Bundle as a query string or multipart body, and download saves
 * a file to storage.
 */
package cn.qualemex.common.net;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.storage.MEFileUtils;
import cn.qualemex.common.utils.MEUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MEHttpClient {
	private static String TAG = MEHttpClient.class.getSimpleName();
	
	/**
	 * Timeout in seconds for both connecting and reading, multiplied by 1000 when applied, so 20
	 * gives 20000 ms; being public and static, a change affects every later request and download.
	 */
	public static int HTTP_TIME_OUT = 20;

	/**
	 * Multipart boundary used both in the Content-Type header and by encodePostBody, so the two
	 * must stay the same string; parameter values must not contain it, since it marks the end of
	 * each part.
	 */
	private static String strBoundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";

	public MEHttpClient() {
		// Build.VERSION.SDK is the API level as a string; below 8, keep-alive is switched off
		// through a JVM-wide system property, which affects every connection in the process.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Holds the target url and optional multi-valued headers; getOrPost tells the subclasses apart
	 * with instanceof, and only POST carries a body.
	 */
	private class Request {
		public String url;
		public Map<String, List<String>> headers;
		public Request(String url, Map<String, List<String>> headers) {
			this.url = url;
			this.headers = headers;
		}
	}

	private class POST extends Request {
		public byte[] body;
		public POST(String url, Map<String, List<String>> headers, byte[] body) {
			super(url, headers);
			this.body = body;
		}
	}

	private class GET extends Request {
		public GET(String url, Map<String, List<String>> headers, Bundle params) {
			super(url, headers);
			// With params, the encodeUrl query string is appended: a="1", b="x y" gives
			// url?a=1&b=x+y, in the Bundle's key-set order; a non-null empty Bundle leaves a bare
			// trailing question mark.
			this.url = params != null ? url + "?" + encodeUrl(params) : url;
		}
	}
	
	/**
	 * Never throws: each failure becomes a negative status with a JSON error body from MEResult
	 * (-4 unknown host, -7 timeout, -5 other I/O error, -6 anything else), while real HTTP replies
	 * keep their own status. Headers are null except on success and on unknown host, where they
	 * are an empty table, so callers must check them before use.
	 */
	private MEResponse getOrPost(Request request) {
		HttpURLConnection connection = null;
		MEResponse resp = null;
		try {
			URL url = new URL(request.url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(HTTP_TIME_OUT * 1000);
			connection.setReadTimeout(HTTP_TIME_OUT * 1000);
			if (request.headers != null) {
				for (String key : request.headers.keySet()) {
					for (String val : request.headers.get(key)) {
						connection.addRequestProperty(key, val);
					}
				}
			}
			
			// Set after the caller's headers, so it replaces any User-Agent given there; the class
			// name is appended to the platform agent string.
			connection.setRequestProperty("User-Agent", System.getProperties().getProperty("http.agent") + TAG);  
			if (request instanceof POST) {
				connection.setRequestProperty("Connection", "Keep-Alive");
				// Also set after the caller's headers, so every POST goes out as multipart with
				// this class's boundary, whatever Content-Type was passed, even for raw bodies
				// from post(url, headers, body).
				connection.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + strBoundary);
				byte[] contentbody = ((POST) request).body;
				connection.setDoOutput(true);
				connection.setDoInput(true);
				// Fixed-length mode sends the exact byte count and needs a non-null body; the body
				// must be written before getResponseCode, because asking for the status completes
				// the request.
				connection.setFixedLengthStreamingMode(contentbody.length);
				connection.getOutputStream().write(contentbody);
				int status = connection.getResponseCode();
				// Only for POST is a non-2xx status caught here, without reading the reply body;
				// the server's status is kept and the body becomes MEResult JSON of that status
				// and message, so a 404 stays status 404.
				if (status / 100 != 2) {
					// 请求失败
					resp = new MEResponse(status, null, MEResult.jsonFormat(status,
							connection.getResponseMessage()).getBytes());
				}
			}
			// Reached for GET and for a successful POST; for GET an error status makes
			// getInputStream throw an IOException, so such replies end as status -5 instead of
			// their HTTP code.
			if (resp == null) {
				BufferedInputStream bis = new BufferedInputStream(
						connection.getInputStream());
				byte[] result = readStream(bis);
				int status = connection.getResponseCode();
				resp = new MEResponse(status, connection.getHeaderFields(), result);
				MELog.d(TAG, "resp:" + resp.bodyString());
			}
		} catch (UnknownHostException ex) {
		    MELog.e(TAG, "getOrPost", ex);
		    ex.printStackTrace(System.err);
		    int status = -4;
		    resp = new MEResponse(status, new Hashtable<String, List<String>>(), MEResult.jsonFormat(MEResult.UNKNOWN_HOST).getBytes());
		} catch (SocketTimeoutException ex) {
			MELog.e(TAG, "getOrPost", ex);
			int status = -7;
			resp = new MEResponse(status, null, MEResult.jsonFormat(MEResult.NET_TIMEOUT).getBytes());
		} catch (IOException ex) {
			MELog.e(TAG, "getOrPost", ex);
			int status = -5;
			resp = new MEResponse(status, null, MEResult.jsonFormat(MEResult.NET_IO_ERR).getBytes());
		} catch (Exception ex) {
			MELog.e(TAG, "getOrPost", ex);
			int status = -6;
			resp = new MEResponse(status, null, MEResult.jsonFormat(MEResult.NET_COMMON_ERR).getBytes());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return resp;
	}

	/**
	 * get 请求
	 * @param url 请求的url
	 * @param headers 请求的头部
	 * @param parameters 请求的url的参数
	 * @return HTTP 响应
	 */
	public MEResponse get(String url, Map<String, List<String>> headers, Bundle parameters) {
		Request request = new GET(url, headers, parameters);
		return getOrPost(request);
	}

	/**
	 * get 请求
	 * @param url 请求的url
	 * @param parameters 请求的url的参数
	 * @return HTTP 响应
	 */
	public MEResponse get(String url, Bundle parameters) {
		return get(url, null, parameters);
	}

	/**
	 * get 异步请求
	 * @param url 请求的url
	 * @param parameters 请求的url的参数
	 * @param _delegate 请求结束的回调
	 */
	public void getAsync(final String url, final Bundle parameters,
			final MEDelegate.HttpRequestDelegate _delegate) {
		getAsync(url, null, parameters, _delegate);
	}

	/**
	 * get 异步请求
	 * @param url 请求的url
	 * @param headers 请求的头部
	 * @param parameters 请求的url的参数
	 * @param _delegate 请求结束的回调
	 */
	public void getAsync(final String url,
			final Map<String, List<String>> headers, final Bundle parameters,
			final MEDelegate.HttpRequestDelegate _delegate) {
		// A new thread per call; the delegate runs on that background thread, not the caller's.
		new Thread() {
			public void run() {
				MELog.d(TAG, "get-url:" + url);
				MEResponse resp = get(url, headers, parameters);
				if (_delegate != null) {
					_delegate.response(resp);
				}
			};
		}.start();
	}
	
	/**
	 * post 请求
	 * @param url 请求的url
	 * @param headers 请求的头部
	 * @param body 请求体
	 * @return HTTP响应
	 */
	public MEResponse post(String url, Map<String, List<String>> headers, byte[] body) {
		Request request = new POST(url, headers, body);
		return getOrPost(request);
	}

	/**
	 * post 请求
	 * @param url 请求的url
	 * @param parameters 请求体参数
	 * @return HTTP响应
	 */
	public MEResponse post(String url, Bundle parameters) {
		String postbody = encodePostBody(parameters, strBoundary, "");
		Request request = new POST(url, null, postbody.getBytes());
		return getOrPost(request);
	}
	
	/**
	 * post 异步请求
	 * @param url 请求的url
	 * @param parameters 请求体参数
	 * @param _delegate 请求结束的回调
	 */
	public void postAsync(String url, Bundle parameters, MEDelegate.HttpRequestDelegate _delegate) {
		postAsync(url, null, parameters, _delegate);
	}
	
	/**
	 * post 异步请求
	 * @param url 请求的url
	 * @param headers 请求的头部
	 * @param parameters 请求体参数
	 * @param _delegate 请求结束的回调
	 */
	public void postAsync(String url, Map<String, List<String>> headers, Bundle parameters, MEDelegate.HttpRequestDelegate _delegate) {
		// Encoding runs on the calling thread before the worker starts.
		String postbody = encodePostBody(parameters, strBoundary, "");
		MELog.d(TAG, "post-url:" + url);
		MELog.d(TAG, "post-body:" + postbody);
		postAsync(url, headers, postbody.getBytes(), _delegate);
	}
	
	/**
	 * post 异步请求
	 * @param url 请求的url
	 * @param headers 请求的头部
	 * @param body 请求体
	 * @param _delegate 请求结束的回调
	 */
	public void postAsync(final String url, final Map<String, List<String>> headers, final byte[] body, final MEDelegate.HttpRequestDelegate _delegate) {
		new Thread() {
			public void run() {
			    MEResponse resp = post(url, headers, body);
				if (_delegate != null) {
					_delegate.response(resp);
				}
			};
		}.start();
	}

	/**
	 * 从输入流中读取byte数组
	 * @param bis 输入流
	 * @return byte数组
	 * @throws IOException 流异常
	 */
	private static byte[] readStream(BufferedInputStream bis) throws IOException {
		// Reads 1024-byte chunks until end of stream, so the whole reply is held in memory; an
		// empty body gives a zero-length array.
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		int count;
		while ((count = bis.read(buffer)) != -1) {
			baos.write(buffer, 0, count);
		}
		return baos.toByteArray();
	}
	
	/**
	 * 将Bundle中的字符串参数编码为url查询串
	 * @param parameters Bundle体
	 * @return url参数
	 */
	public static String encodeUrl(Bundle parameters) {
		// A null Bundle gives an empty string; only String values are included and other types are
		// skipped, with the separator placed before every included pair except the first.
		if (parameters == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : parameters.keySet()) {
			Object parameter = parameters.get(key);
			if (parameter instanceof String) {
				if (first) {
					first = false;
				} else {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(key) + "="
						+ URLEncoder.encode(parameters.getString(key)));
			}
		}
		return sb.toString();
	}

	/**
	 * 将请求实体Bundle BODY化
	 * @param parameters 请求实体Bundle
	 * @param boundary 边界
	 * @param dictName 字典名
	 * @return body
	 */
	@SuppressLint("NewApi")
	public static String encodePostBody(Bundle parameters, String boundary,
			String dictName) {
		// For {name:"bob"} and boundary B the result is --B, then Content-Disposition: form-data;
		// name="name", a blank line and bob, then the closing --B--. A null Bundle gives an empty
		// string.
		if (parameters == null)
			return "";
		StringBuilder sb = new StringBuilder();
		
		if (MEUtils.isNullOrEmpty(dictName))
			sb.append("--"+boundary + "\r\n");
		
		for (String key : parameters.keySet()) {
			Object parameter = parameters.get(key);
			String value_key = "";
			String value_value = "";
			if (MEUtils.isNullOrEmpty(dictName)) {
				value_key = key;
			} else {
				value_key = dictName + "[" + key + "]";
			}
			
			// A nested Bundle is encoded recursively with its key as dictName, which prefixes the
			// nested names (key[name]) and leaves the opening and closing delimiters to this call;
			// a part for the key itself still follows, with an empty value.
			if (parameter instanceof Bundle) {
				sb.append(encodePostBody((Bundle)parameter, boundary, key));
			} else if (parameter instanceof String) {
				value_value = (String)parameter;
			} else if (parameter instanceof Integer || parameter instanceof Float ||
					parameter instanceof Double || parameter instanceof Boolean) {
				// Numbers and booleans go through string concatenation, so 1.5f becomes 1.5 and
				// true becomes true; a null value gives an empty part.
				value_value = "" + parameter;
			} else if (parameter != null) {
				value_value = parameter.toString();
			}
			sb.append("Content-Disposition: form-data; name=\""+value_key
					+ "\"" + "\r\n" + "\r\n" + value_value);
			
			sb.append("\r\n" + "--" + boundary+ "\r\n");
		}
		// The last delimiter becomes the closing one.
		if (MEUtils.isNullOrEmpty(dictName))
			sb.insert(sb.length() - 2, "--");
		return sb.toString();
	}
	
	/**
	 * 将请求实体Bundle按key排序后BODY化
	 * @param parameters 请求实体Bundle
	 * @param boundary 边界
	 * @param dictName 字典名
	 * @return body
	 */
	public static String signPostBody(Bundle parameters, String boundary,
			String dictName) 
	{
		if (parameters == null)
			return "";
		StringBuilder sb = new StringBuilder();
		Set<String> keys = parameters.keySet();
	    List<String> listKeys = new ArrayList<String>();
	    listKeys.addAll(keys);
	    for(int i=0;i < listKeys.size(); i++)
	    {
	    	listKeys.get(i);
	    }
	    
	    // Sorting with MEUtils.ALPHABETICAL_ORDER makes the same set of top-level keys always
	    // yield the same text; nested Bundles still go through encodePostBody in their own key
	    // order.
	    Collections.sort(listKeys,MEUtils.ALPHABETICAL_ORDER);
	    for(int i=0;i < listKeys.size(); i++)
	    {
	    	listKeys.get(i);
	    }
	    
	    sb.append("--"+boundary + "\r\n");
	    for(String key:listKeys)
	    	{
	    		Object parameter = parameters.get(key);
	    		String value_key = "";
	    		String value_value = "";
	    		if (MEUtils.isNullOrEmpty(dictName)) {
	    			value_key = key;
	    		} else {
	    			value_key = dictName + "[" + key + "]";
	    		}
	    	
	    		if (parameter instanceof Bundle) {
	    			sb.append(encodePostBody((Bundle)parameter, boundary, key));
	    		} else if (parameter instanceof String) {
	    			value_value = (String)parameter;
	    		} else if (parameter instanceof Integer || parameter instanceof Float ||
	    				parameter instanceof Double || parameter instanceof Boolean) {
	    			value_value = "" + parameter;
	    		} else if (parameter != null) {
	    			value_value = parameter.toString();
	    		}
	    		sb.append("Content-Disposition: form-data; name=\""+value_key
	    				+ "\"" + "\r\n" + "\r\n" + value_value);
	    	
	    		sb.append("\r\n" + "--" + boundary+ "\r\n");
	    	}
	    // The last delimiter becomes the closing one.
	    sb.insert(sb.length() - 2, "--");
		return sb.toString();
	}

	/**
	 * 发送一个下载请求 并获得结果
	 * @param filePath 文件路径
	 * @param fileName 文件名
	 * @param downloadUrl 下载请求的URL
	 * @param callback 下载完成后的回调
	 */
	public static void download(final String filePath, final String fileName, final String downloadUrl, final MEDelegate.CommonResult callback) {
		// Only HTTP 200 with the stream fully written by MEFileUtils, using filePath and fileName,
		// counts as success; any other status, a failed write or any exception reports
		// MEResult.UNKNOWN.
		// callback is called on every path, so it must not be null, and it runs on the background
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					URL url = new URL(downloadUrl);
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(HTTP_TIME_OUT * 1000);
					connection.setReadTimeout(HTTP_TIME_OUT * 1000);
					connection.setRequestProperty("User-Agent", System.getProperties().getProperty("http.agent") + TAG);
					int statusCode = connection.getResponseCode();
					if(HttpURLConnection.HTTP_OK == statusCode
							&& MEFileUtils.write2StorageFromInput(filePath, fileName, connection.getInputStream()) != null) {
						callback.onComplete(MEResult.SUCCESS);
					} else {
						callback.onComplete(MEResult.UNKNOWN);
					}
				} catch (Exception ex) {
					callback.onComplete(MEResult.UNKNOWN);
				} finally {
					if (connection != null) {
						connection.disconnect();
				    }
				}
			}
		}).start();
	}
}
