/*
 * Turns a press-and-hold gesture on another view into a speech recognition session shown in this
 * overlay. On press it holds a screen-dim wake lock, shows itself, starts a recognizer through
 * VoiceRecorder (speechRecognition_sf for "mandarin" and "en_us", speechRecognition_n otherwise)
 * and runs a 60-second timer. Dragging above the pressed view switches the hint, and release
 * either discards the session or stops it and hands over to the caller's dialog. Results, failures
 * and volume levels arrive through VoiceRecorder callbacks, and volume reaches the mic image
 * through micImageHandler. The callback, wake lock and timer are shared by the touch handler, the
 * discard and stop paths and the timer's finish.
 */
package com.soltetia.voicerecorder.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.voicerecorder.R;
import com.soltetia.voicerecorder.core.VoiceRecorder;

/**
 * 该类封装了按住说话，底部上滑取消等一系列事件的处理 同时还将录音和动画的显示也一并封装了起来，减少对应显示界面的代码量
 * 
 */
public class VoiceRecorderView extends RelativeLayout {

	protected VoiceRecorder voiceRecorder;
	protected ImageView micImage;
	protected TextView recordingHint;
	protected Drawable[] micImages;
	protected Context context;
	private TextView timeTextView;
	public static long duration = 0l;
	
	/**
	 * Both hint texts stay empty until their setters are called; the move-up hint is shown on
	 * every start and on moves below v's top edge, the release hint on moves above it.
	 */
	protected String release_to_cancel = "";
	protected String move_up_to_cancel = "";
	
	/**
	 * Created once in init and acquired at each start; every release is guarded by isHeld because
	 * releasing a wake lock that is not held throws.
	 */
	protected PowerManager.WakeLock wakeLock;
	/**
	 * Replaced on every touch event, so result and failure callbacks, and onFinish, use whichever
	 * callback came with the latest touch.
	 */
	private EaseVoiceRecorderCallback easeVoiceRecorderCallback;
	private OnGesturesListener onGesturesListener;
	
	private CustomCircleProgressBar customCircleProgressBar;
	
	/**
	 * Runs for 60 s with a tick each second; onTick shows elapsed rather than remaining seconds,
	 * e.g. 51500 ms left gives remainTime 51 and the text 00:09.
	 */
	CountDownTimer cdt = new CountDownTimer(60000, 1000) {  
		//millisInFuture表示以毫秒为单位 倒计时的总数  
		//countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法  
		public void onTick(long millisUntilFinished) {  
			
			int remainTime = (int) (millisUntilFinished / 1000);
			
			// Elapsed values below ten get a leading zero so the text keeps the mm:ss shape: 5
			// gives 00:05, 12 gives 00:12.
			if((60 - remainTime) < 10) {
				timeTextView.setText("00:0" + (60 - remainTime));
			}else {
				timeTextView.setText("00:" + (60 - remainTime));
			}

		}  
		// When the 60 s run out, the view hides itself and the wake lock is released. The SF
		// recognizer is stopped only if a callback has been registered by an earlier touch.
		public void onFinish() { 
			setVisibility(View.GONE);
			if (wakeLock.isHeld())
				wakeLock.release();
			if(easeVoiceRecorderCallback != null) {
				if(VoiceRecorder.speechRecognition_sf != null) {
					VoiceRecorder.speechRecognition_sf.stopListening();
				}
			}
		}
	};

	public VoiceRecorderView(Context context) {
		super(context);
		init(context);
	}

	public VoiceRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Called from every constructor after super(); the field initializers for cdt and
	 * micImageHandler have already run by then, so micImageHandler is non-null when handed to
	 * VoiceRecorder.
	 */
	@SuppressLint("InvalidWakeLockTag") private void init(Context context) {
		this.context = context;
		// The layout must be inflated into this view before any findViewById below can find its
		// children.
		LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);
		
		//设置Dialog透明度
		findViewById(R.id.dialog_bg).getBackground().setAlpha(127);
		
		micImage = (ImageView) findViewById(R.id.mic_image);
		customCircleProgressBar = (CustomCircleProgressBar)findViewById(R.id.circle_progressbar);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		timeTextView = (TextView) findViewById(R.id.time_textview);
		voiceRecorder = new VoiceRecorder(micImageHandler);
		
		// Seven frames indexed 0 to 6; the volume callbacks clamp levels so the index they send
		// never goes above 6.
		micImages = new Drawable[] { 
				getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02), 
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05) ,
				getResources().getDrawable(R.drawable.record_animate_06) ,
				getResources().getDrawable(R.drawable.record_animate_07)
				};

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "voice");
	}

	@SuppressLint("HandlerLeak")
	protected Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.what picks the frame; a level outside 0 to 6, such as a negative one, throws
				// inside the try and leaves the current image in place.
				micImage.setImageDrawable(micImages[msg.what]);
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Takes the touch events of the press-to-speak view v and returns true for every action so the
	 * whole gesture stays with v; the parent is asked not to intercept until ACTION_UP.
	 */
	public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback, final String languageCode) {
		easeVoiceRecorderCallback = recorderCallback;
		v.getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setPressed(true);
			if(onGesturesListener != null) {
				onGesturesListener.showWaveAnimation();
			}
			recordingHint.setTextColor(Color.WHITE);
			// Only these two exact codes go to the _sf recognizer; any other code, including null,
			// goes to startNuanceDistinguish.
			if("mandarin".equals(languageCode) || "en_us".equals(languageCode)) {
				startSFDistinguish(languageCode);
			}else {
				startNuanceDistinguish(languageCode);
			}
			
			return true;
		case MotionEvent.ACTION_MOVE: {
			// getY is relative to v, so a negative value means the finger is above v's top edge.
			if (event.getY() < 0) {
				recordingHint.setTextColor(Color.RED);
				showReleaseToCancelHint();
			} else {
				recordingHint.setTextColor(Color.WHITE);
				showMoveUpToCancelHint();
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
			v.getParent().requestDisallowInterceptTouchEvent(false);
			// && binds tighter than ||, so this branch runs for any non-_sf language, or when
			// speechRecognition_sf is null or still listening; the else branch runs only when an
			// _sf language's recognizer exists and has already stopped.
			if(!"mandarin".equals(languageCode) && !"en_us".equals(languageCode) || VoiceRecorder.speechRecognition_sf == null || VoiceRecorder.speechRecognition_sf.isListening() ) {
				
				// GONE is set only by the timer's onFinish, so a release after the 60 s have run
				// out does nothing more.
				if (getVisibility() == View.GONE)
					return true;
				v.setPressed(false);
				
				if(onGesturesListener != null) {
					onGesturesListener.cancelWaveAnimation();
				}
				
				if (event.getY() < 0) {
					// discard the recorded audio.
					discardRecording(languageCode);
					
					//隐藏录音界面
					setVisibility(View.INVISIBLE);
				} else {
					// stop recording
					stopRecording();
					// With no callback the recording is stopped, but no dialog is shown and no
					// recognizer is told to stop.
					if (recorderCallback != null) {
						recorderCallback.showDiaLog();
						
						if("mandarin".equals(languageCode) || "en_us".equals(languageCode)) {		//中文，英文
							if(VoiceRecorder.speechRecognition_sf != null) {
								VoiceRecorder.speechRecognition_sf.stopListening();
							}
						}else {
							if(VoiceRecorder.speechRecognition_n != null) {
								VoiceRecorder.speechRecognition_n.stopRecording();
							}
						}
					}
					
				}
				return true;
			}else {
				
				// The SF recognizer has already stopped on its own, so the timer, the view, the
				// button and the wake lock are cleaned up.
				if(cdt != null) {
					cdt.cancel();
				}
				v.setPressed(false);
				if (wakeLock.isHeld())
					wakeLock.release();
				setVisibility(View.INVISIBLE);
				return true;
			}
		// Other actions, such as ACTION_CANCEL, discard the session and stop the animation, while
		// the parent's intercept block stays in place.
		default:
			discardRecording(languageCode);
			if(onGesturesListener != null) {
				onGesturesListener.cancelWaveAnimation();
			}
			return true;
		}
	}
	
	/**
	 * The lock and view come first, the recognizer next and startTime last, so if starting the
	 * recognizer throws, the catch undoes the lock and view and the timer never starts.
	 */
	public void startSFDistinguish(final String languageCode) {
		try {
			wakeLock.acquire();
			this.setVisibility(VISIBLE);
			recordingHint.setText(move_up_to_cancel);
			voiceRecorder.startSFDistinguish(context, languageCode, new VoiceRecorder.SFSpeechResultCallBack() {
				
				@Override
				public void returnRecognitionResults(String resultString) {
					// Result type 1 marks text from the _sf recognizer; startNuanceDistinguish
					// passes 2.
					easeVoiceRecorderCallback.onVoiceRecordComplete(resultString, 1);
				}

				@Override
				public void returnFailState() {
					easeVoiceRecorderCallback.returnFailState();
				}

				@Override
				public void returnVolume(final int value) {
					
					// Each volume report starts its own thread, which clamps the level to at most
					// 6 (9 becomes 6, 3 stays 3) and posts it to micImageHandler; the one-second
					// sleep only delays that thread's end, not the image change.
					new Thread(new Runnable() {
					    @Override
					    public void run() {
					        Message msg = new Message();
					        if(value >= 6) {
					        	msg.what = 6;
							}else {
								msg.what = value;
							}
					        micImageHandler.sendMessage(msg);
					        SystemClock.sleep(1 * 1000);
					    }
					}).start();
				}
			});
			startTime();
		} catch (Exception e) {
			if (wakeLock.isHeld())
				wakeLock.release();
			if (voiceRecorder != null)
				voiceRecorder.discardRecording();
			this.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Same steps as startSFDistinguish but through the _n recognizer, with result type 2 and the
	 * exception message logged before cleanup.
	 */
	private void startNuanceDistinguish(final String languageCode) {
		try {
			wakeLock.acquire();
			this.setVisibility(VISIBLE);
			recordingHint.setText(move_up_to_cancel);
			voiceRecorder.startNuanceDistinguish(context, languageCode, new VoiceRecorder.NuanceSpeechResultCallBack() {
				
				@Override
				public void returnRecognitionResults(String resultString) {
					easeVoiceRecorderCallback.onVoiceRecordComplete(resultString, 2);
				}

				@Override
				public void returnFailState() {
					easeVoiceRecorderCallback.returnFailState();
				}

				@Override
				public void returnVolume(final int value) {
					
					new Thread(new Runnable() {
					    @Override
					    public void run() {
					        Message msg = new Message();
					        if(value >= 6) {
					        	msg.what = 6;
							}else {
								msg.what = value;
							}
					        micImageHandler.sendMessage(msg);
					        SystemClock.sleep(1 * 1000);
					    }
					}).start();
				}
			});
			
			startTime();
			
		} catch (Exception e) {
			Log.e("异常", String.valueOf(e.getMessage()));
			if (wakeLock.isHeld())
				wakeLock.release();
			if (voiceRecorder != null)
				voiceRecorder.discardRecording();
			this.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Runs VoiceRecorder's file recording on a new thread so the call does not block the caller's
	 * thread.
	 */
	private void recordingAudioFile() {
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				voiceRecorder.startRecording(context);
				
			}
		}).start();
	}

	public void showReleaseToCancelHint() {
		recordingHint.setText(release_to_cancel);
	}

	public void showMoveUpToCancelHint() {
		recordingHint.setText(move_up_to_cancel);
	}

	/**
	 * Cancels the timer first so onFinish cannot later hide the view or stop the recognizer, then
	 * cancels the recognizer chosen by the same language rule as the touch handler.
	 */
	public void discardRecording(String languageCode) {
		cdt.cancel();

		if (!"mandarin".equals(languageCode) && !"en_us".equals(languageCode)) {
			
			if(VoiceRecorder.speechRecognition_n != null) {
				VoiceRecorder.speechRecognition_n.cancelRecording();
			}

		} else {
			
			if(VoiceRecorder.speechRecognition_sf != null) {
				VoiceRecorder.speechRecognition_sf.cancelListening();
			}
			
		}
		
		if(wakeLock.isHeld())
			wakeLock.release();
		try {
			// stop recording
			if (voiceRecorder.isRecording()) {
				// The view is hidden here only when VoiceRecorder reports an active recording; the
				// release-above path hides it itself afterwards.
				voiceRecorder.discardRecording();
				this.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
	}

	public int stopRecording() {
		// Cancelling the timer keeps onFinish from firing after a normal stop.
		cdt.cancel();

		
		this.setVisibility(View.INVISIBLE);
		if (wakeLock.isHeld())
			wakeLock.release();
		// The return value comes from voiceRecorder.stopRecording(). The view is hidden and the
		// wake lock released before that call.
		return voiceRecorder.stopRecording();
	}
	
	public void setShowReleaseToCancelHint(String releaseToCancelHint) {
		release_to_cancel = releaseToCancelHint;
	}

	public void setShowMoveUpToCancelHint(String moveUpToCancelHint) {
		move_up_to_cancel = moveUpToCancelHint;
	}

	public void setOnGesturesListener(OnGesturesListener onGesturesListener) {
		this.onGesturesListener = onGesturesListener;
	}
	
	/**
	 * 实现监听语音录制结束后的回调
	 */
	public interface EaseVoiceRecorderCallback {
		/**
		 * 识别完成后的回调 resultString 识别结果 resultType 结果类型
		 */
		void onVoiceRecordComplete(String resultString, int resultType);
		
		/**
		 * Called on a normal release, before the matching recognizer is told to stop.
		 */
		void showDiaLog();

		/**
		 * Forwarded unchanged from either recognizer's failure callback.
		 */
		void returnFailState();
	}
	
	/**
	 * Resets the progress bar to 60, then starts the countdown that drives the time text and
	 * onFinish.
	 */
	private void startTime() {
		customCircleProgressBar.setProgress(60);
		cdt.start();
	}
	
	/**
	 * Only the _sf recognizer's resources are released, and only when it exists.
	 */
	public void releaseRecognizer() {
		if(VoiceRecorder.speechRecognition_sf != null) {
			VoiceRecorder.speechRecognition_sf.releaseResources();
		}
	}
	
	/**
	 * showWaveAnimation runs on ACTION_DOWN, and cancelWaveAnimation runs on releases that reach
	 * the discard-or-stop branch and on other actions; each is skipped while no listener is set.
	 */
	public interface OnGesturesListener {

		void showWaveAnimation();
		
		void cancelWaveAnimation();
	}
}
