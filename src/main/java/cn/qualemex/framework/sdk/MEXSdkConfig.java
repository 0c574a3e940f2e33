/*
 * Lazily created singleton that reads a JSON file from the app's assets and keeps the parsed frame
 * settings in a Config object. loadProperties must run before getmConfig returns anything. Until
 * then, or if loading fails before parsing completes, the previous Config stays in place, and it
 * is initially null.
 */
package cn.qualemex.framework.sdk;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 这个类读取配置文件的一些信息
 * 
 *
 */
public class MEXSdkConfig {
	
	
	private static MEXSdkConfig sInstance;
	
	private Config mConfig;
	
	
	
	
	public Config getmConfig() {
		return mConfig;
	}

	public void setmConfig(Config mConfig) {
		this.mConfig = mConfig;
	}

	private MEXSdkConfig(){}
	
	
	
	
	
	public static MEXSdkConfig getInstance(){
		
		if(null == sInstance){
			
			sInstance  = new MEXSdkConfig();
			
		}
		
		return sInstance;
	}
	
	
	/**
	 * 
	 * 读取 assets 中的配置文件并解析其中的 JSON
	 * 
	 * 
	 * @param context
	 * @param filename
	 */
	public void loadProperties(Context context, String filename){
		
		// The asset stream is closed however the read ends.
		try (InputStream in = context.getAssets().open(filename)) {
			
		    // Reads the whole asset into memory in 4096-byte chunks; n is the count actually read,
		    // so a short final chunk of 100 bytes writes only those 100.
		    
		    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		    
		    byte[] b = new byte[4096];
		    
		    int n;
		    
		    while ((n = in.read(b, 0, b.length)) != -1) {
		    	byteArrayOutputStream.write(b, 0, n);
		    }
		    
		    
		    // The bytes are decoded with the platform default charset before JSON parsing; a
		    // malformed file throws here and is caught below, leaving mConfig unchanged.
		    String jsonContent = new String(byteArrayOutputStream.toByteArray());
		    
		    JSONObject jsonObject = new JSONObject(jsonContent);
		    
		    // From here a fresh Config replaces the old one, so a file without frameconf yields a
		    // Config whose fields are all null.
		    mConfig = new Config();
		    
		    if(null!=jsonObject && jsonObject.has("frameconf")){
		    	
		    	JSONObject frameConf = jsonObject.getJSONObject("frameconf");
		    	
		    	if(frameConf.has("channel")){
		    		
		    		mConfig.setChannel(frameConf.getString("channel"));
		    		
		    	}
		    	
		    	if(frameConf.has("bugly")){
		    		
		    		mConfig.setBuglyAppId(frameConf.getString("bugly"));
		    		
		    	}
		    	
		    	
		    	if(frameConf.has("channelbundle")){
		    		
		    		JSONObject channelBundleJSON = frameConf.getJSONObject("channelbundle");
		    		
		    		// Every entry of channelbundle is copied into the Bundle as a string; for
		    		// {"a":"1","b":"2"} the bundle holds a=1 and b=2.
		    		Iterator<String> keysIt = channelBundleJSON.keys();
		    		
		    		
		    		if(null != keysIt){
		    			
		    			Bundle bundle = new Bundle();
		    			
		    			while(keysIt.hasNext()){
		    				
			    			String key = keysIt.next();
			    			
			    			String value = channelBundleJSON.getString(key);
			    			
			    			bundle.putString(key, value);
			    			
			    		}
						
		    			mConfig.setChannelbundle(bundle);
		    			
					}
		    		
		    	}
		    	
		    }
		    

		    
		    
        } catch (Exception e) {
        	
            // Any failure, including a missing asset, is only printed, so callers get no signal. A
            // failure after the new Config was created leaves it partly filled.
            e.printStackTrace();
            
        }
	}
	
	
	
	
	
	
	
	
	
	public class Config{
		
		private String channel;
		private String buglyAppId;
		private Bundle channelbundle;
		
		public String getBuglyAppId() {
			return buglyAppId;
		}
		public void setBuglyAppId(String buglyAppId) {
			this.buglyAppId = buglyAppId;
		}
		public String getChannel() {
			return channel;
		}
		public void setChannel(String channel) {
			this.channel = channel;
		}
		public Bundle getChannelbundle() {
			return channelbundle;
		}
		public void setChannelbundle(Bundle channelbundle) {
			this.channelbundle = channelbundle;
		}
		
		
	}
	
	
}
