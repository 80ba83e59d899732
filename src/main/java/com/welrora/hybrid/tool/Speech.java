/*
 * Creates a speech recognition dialog from the iFlytek SDK with dictation parameters set and
 * returns it without showing it. All dialogs share one init listener, which only logs the result
 * code.
 */
package com.welrora.hybrid.tool;

import Basic.Out;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.ui.RecognizerDialog;

public class Speech
{
	private static InitListener mInitListener = new InitListener()
	{

		@Override
		public void onInit(int code)
		{
			Out.log("SpeechRecognizer init() code = " + code);
		}
	};

	public static RecognizerDialog setParam(final Context context)
	{
		RecognizerDialog iatDialog = new RecognizerDialog(context, mInitListener);
		iatDialog.setParameter("language", "zh_cn");// 听写的语种：中文普通话
		iatDialog.setParameter("asr_ptt", "0");// 不需要标点;
		iatDialog.setParameter("vad_bos", "4000");// 前端点超时，超过多长时间无输入，处理为无效音频
		iatDialog.setParameter("vad_eos", "1000");// 后端点超时，当输入为说话语音为结尾，多长时间停止录音，处理为一段话
		// The path is the cache directory's string form plus a fixed file name, so every dialog
		// made here uses the same file.
		iatDialog.setParameter("asr_audio_path", context.getCacheDir() + "/var.pcm");// 语音保存到缓存目录；
		return iatDialog;
	}
}
