/*
 * Implements speech recognition on the iFlytek SDK. Each result is turned into plain text and
 * passed to the base class's Unity messages, along with volume changes and errors. Init must run
 * first: it registers the app ID, then creates and configures the recognizer, so StartRecord and
 * StopRecord would hit a null mIat before it. The recorded audio is also saved to a cache file
 * whose path GetVoiceFilePath returns.
 */
package com.ixmeno.splus;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

public class IFlyVoiceRecogniton extends BaseVoiceRecogniton
{
	private	final String IFLY_APP_ID = "YOUR_IFLY_APP_ID";
	private SpeechRecognizer mIat;
	private String mVoiceStoragePath;
	private RecognizerListener mRecoListener = new RecognizerListener()
    {
         @Override
        public void onBeginOfSpeech()
         {
        	// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
         }
         @Override
         public void onVolumeChanged(int volume)
         {
        	 OnVolumnChanged(volume);
         }
         @Override
 		public void onResult(RecognizerResult results, boolean isLast)
         {
         	// Each result arrives as a JSON string, which JsonParser.parseIatResult converts into
         	// the text sent to Unity; isLast marks the final result of the session.
         	String text = JsonParser.parseIatResult(results.getResultString());
         	OnResult(false, text, isLast);
         }
         @Override
         public void onEndOfSpeech() {
        	 // 此回调表示：检测到了语音的尾端点，已经进入处理过程
         }
         		
         @Override
         public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
         {
         }
         @Override
         public void onError(SpeechError error)
         {
        	 // The error is flagged as last, but OnResult's error path ignores that flag, so no
        	 // finished message follows.
        	 OnResult(true,String.format("ily recognition error,%s", error.getPlainDescription(true)), true);
         }
     };
		
	@Override
	public void Init(Context pContext)
	{
		// 将 IFLY_APP_ID 替换成您申请的 APPID，申请地址：http://www.xfyun.cn
		// 请勿在“=”与 appid 之间添加任何空字符或者转义符
		SpeechUtility.createUtility(pContext, "appid=" + IFLY_APP_ID);
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(pContext, null);
		// Audio is captured at 8000 Hz.
		mIat.setParameter("sample_rate", "8000");
		// 设置前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "2000");
		// 设置后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos", "700");
		mIat.setParameter("domain", "iat");
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "mandarin ");
		// 音量设定
		mIat.setParameter("volume", "100 ");
		// The file is in the app's cache directory, which needs no storage permission and which
		// the system may clear.
		mVoiceStoragePath =pContext.getCacheDir().getAbsolutePath() + "/iflysave.pcm";
		mIat.setParameter("asr_audio_path", mVoiceStoragePath);
	}

	@Override
	public void StartRecord() {
		// startListening reports failure as a return code rather than an exception, and that code
		// is turned into an error message so that Unity still gets a reply.
		int ret = mIat.startListening(mRecoListener);
		if (ret != ErrorCode.SUCCESS) {
			OnResult(true, String.format("ifly start lisnening failed code %d", ret), true);
		}
	}

	@Override
	public void StopRecord(boolean pContinueRecogize)
	{
		// false cancels the session with no result; true stops capture but lets recognition
		// finish, so a final onResult can still arrive.
		if(!pContinueRecogize)
		{
			mIat.cancel();
		}else {
			mIat.stopListening();
		}
	}

	@Override
	public String GetVoiceFilePath() {
		return mVoiceStoragePath;
	}
}
