/*
 * Adapts a TtsPlayer to the RadioPlayer interface, so spoken articles go through the same calls as
 * other radio playback. initMediaPlayer must run first, since every other method uses the engine
 * it creates. Engine callbacks are forwarded to the supplied Handler as bare messages whose what
 * codes are 102 to 106, and setDataSource posts one as well.
 */
package com.evsanor.pressreader.android.radio.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.radio.model.RadioArticle;
import com.evsanor.pressreader.android.radio.player.tts.TtsPlayer;

public class RadioTtsPlayer implements RadioPlayer {
	private Handler mHandler;
	private TtsPlayer mTextToSpeechPlayer;

	public RadioTtsPlayer(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void initMediaPlayer(Context context, String tag, boolean setCursorPosition) {
		// The initial speech rate is read from user settings when the engine is built; later
		// changes go through setSpeechRate.
		mTextToSpeechPlayer = new TtsPlayer(context, tag, ServiceLocator.getInstance().getUserSettings().getPlaybackRate(), setCursorPosition, new TtsPlayer.TextToSpeachListener() {
			@Override
			public void onInitialized() {

			}

			@Override
			public void onDurationRecalculated() {
				// Message.obtain with a null target is fine here because sendMessage sets the
				// target to mHandler.
				mHandler.sendMessage(Message.obtain(null, 106));
			}

			@Override
			public void onTextToSpeechNotInitialized() {
				// Playback is paused before the handler is told, so nothing keeps speaking while
				// the failure is handled; the language request below does the same.
				pause();
				mHandler.sendMessage(Message.obtain(null, 103));
			}

			@Override
			public void onLanguageInstallationRequested() {
				pause();
				mHandler.sendMessage(Message.obtain(null, 104));
			}

			@Override
			public void onArticleCompleted() {
				mHandler.sendMessage(Message.obtain(null, 102));
			}
		});
	}

	@Override
	public long getCurrentPosition() {
		return mTextToSpeechPlayer.getCurrentPosition();
	}

	@Override
	public boolean isPlaying() {
		// Anything not paused counts as playing, including an engine that has no data yet.
		return !mTextToSpeechPlayer.isPlayPaused();
	}

	@Override
	public void pause() {
		mTextToSpeechPlayer.pause();
	}

	@Override
	public void start() {
		mTextToSpeechPlayer.play();
	}

	@Override
	public void release() {
		// Stops speech, then drops the loaded text, then shuts the engine down; after this a new
		// initMediaPlayer is needed.
		mTextToSpeechPlayer.stop();
		mTextToSpeechPlayer.clearData();
		mTextToSpeechPlayer.shutdown();
	}

	@Override
	public void seekTo(long msec) {
		mTextToSpeechPlayer.seekTo(msec);
	}

	@Override
	public void reset() {
		// Clears only the loaded text and keeps the engine alive, unlike release.
		mTextToSpeechPlayer.clearData();
	}

	@Override
	public void setDataSource(Context context, RadioArticle radioArticle) throws Exception {
		// Falls back to "en" when the radio article has no underlying article.
		mTextToSpeechPlayer.setLanguage(radioArticle.getArticle() != null ? radioArticle.getArticle().getLanguageIso() : "en");
		mTextToSpeechPlayer.setData(radioArticle.getArticle());
		// Posted only after the data is set, so the handler can read the new duration.
		mHandler.sendMessage(Message.obtain(null, 105));
	}

	@Override
	public long getDuration() {
		return mTextToSpeechPlayer.getDuration();
	}

	@Override
	public void setSpeechRate(int textToSpeechPlaybackRate) {
		mTextToSpeechPlayer.setSpeechRate(textToSpeechPlaybackRate);
	}

	@Override
	public int getSpeechRate() {
		return mTextToSpeechPlayer.getCurrentSpeechRate();
	}
}
