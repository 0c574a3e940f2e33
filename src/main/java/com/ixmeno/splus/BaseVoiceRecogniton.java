/*
 * Defines the recording lifecycle that a speech-recognition engine must implement. It forwards
 * that engine's results, errors and volume levels to the Unity object named by CHAT_MNG_OBJ_NAME
 * as string messages.
 */
package com.ixmeno.splus;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

abstract public class BaseVoiceRecogniton
{
	public abstract void Init(Context pContext);
	public abstract void StartRecord();
	public abstract void StopRecord(boolean pContinueRecogize);
	public abstract String GetVoiceFilePath();
	
	// message receiver
	private final String CHAT_MNG_OBJ_NAME = "(singleton) SGame.ChatMng";
	
	/**
	 * An error sends only the error message and ignores pLast. A success sends the text, and when
	 * pLast is true it also sends an empty finished message.
	 */
	protected void OnResult(boolean pIsError, String pResult, boolean pLast) {
		if (pIsError)
		{
			UnityPlayer.UnitySendMessage(CHAT_MNG_OBJ_NAME, "on_receive_voice_error",pResult );
		}else {
			UnityPlayer.UnitySendMessage(CHAT_MNG_OBJ_NAME, "on_receive_voice",pResult );
			if(pLast)
			{
				UnityPlayer.UnitySendMessage(CHAT_MNG_OBJ_NAME, "on_receive_voice_finished","" );
			}
		}
	}
	
	protected void OnVolumnChanged(int pVolumn) {
		UnityPlayer.UnitySendMessage(CHAT_MNG_OBJ_NAME, "on_receive_voice_volumn",String.valueOf(pVolumn) );
	}
}
