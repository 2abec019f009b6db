/*
 * Plays the stream named by the "videoPath" intent extra full-screen through a Vitamio VideoView,
 * with a looping loading animation and a watchdog timer. onCreate starts the timer, whose task
 * closes the screen after about 36 seconds unless a player info event cancels it first, then calls
 * playfunction to bind the view and install its listeners. The info and buffering callbacks share
 * the loading image and the buffering counter, and they toggle the image as they pause or start
 * playback. The back button, the back key and onDestroy each cancel the timer as the activity goes
 * away.
 */
package com.dravevel.android.quanyu.ui;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.view.ShowCountdownDialog;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

public class VitamioVideoPlayer extends BaseActivity {
	protected static final String TAG = "VitamioVideoPlayer";
	private VideoView mVideoView;
	private ImageButton mBackBtn;

	private TextView tvFasnet;
	private String path = "";

	private Handler handler = new Handler();

	private long startBufferTime;
	private long endBufferTime;
	/**
	 * Counts buffering starts since the last reload; it is read when buffering ends to decide
	 * whether to set the path again.
	 */
	private int bufferedTimes;
	private ImageView imageview_loading;

    int  count = 0;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Vitamio.isInitialized(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_vitamio_player);
        // Daemon timer whose task first runs after 1 s and then every 1 s, so count reaches 36 and
        // the task finishes the activity at about 36 s. A TimerTask can be scheduled only once,
        // and the field task is created fresh with each activity instance.
        timer = new Timer(true);
        timer.schedule(task, 1000,1000);

		imageview_loading = (ImageView) findViewById(R.id.imageview_loading);
		imageview_loading.setVisibility(View.VISIBLE);
		imageview_loading.setBackgroundResource(R.drawable.loading_video);
		final AnimationDrawable animationDrawable = (AnimationDrawable) imageview_loading
				.getBackground();
		// The frame animation starts from a pre-draw callback, once the view is about to draw. The
		// listener is never removed, so start() is called before every draw.
		imageview_loading.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						animationDrawable.start();
						return true;
					}
				});

		tvFasnet = (TextView) findViewById(R.id.tv_vedio_fasnet);
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);

		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
                // Cancelling the watchdog before finishing keeps its task from calling finish or
                // showing its failure toast afterwards.
                if(timer!=null) {
					timer.cancel();
					timer = null;
				}
				finish();

			}
		});

		playfunction();
	}

	boolean ifUpdate;

	/**
	 * 执行播放方法
	 */
	void playfunction(){
		// Arms the one-shot guard that the info listener uses before posting a delayed finish.
		isCancle = true;
		mVideoView = (VideoView) findViewById(R.id.surface_view);

		path = getIntent().getStringExtra("videoPath");
        // With no usable path the screen closes at once, and the listeners below are never
        // installed.
        if(!Utils.isnotNull(path)){
			ShowToast.showText("播放地址无效，暂无法观看");
			finish();
		}else {
			if(!path.contains("http")){
				path= ("http://"+getIntent().getStringExtra("videoPath"));
			}

			mVideoView.setHardwareDecoder(true);
			mVideoView.setVideoPath(path);
			mVideoView.requestFocus();

			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.setPlaybackSpeed(1.0f);

				}
			});

			mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					// Any info event counts as the player responding, so the watchdog stops and
					// the countdown dialog is hidden.
					if(timer!=null) {
						timer.cancel();
						timer = null;
					}
					ShowCountdownDialog.hideDialog();

					Log.e(TAG, "vitamio当前播放情况：" + what);
					// 701: buffering started
					if (what == 701) {
						// The counter is logged before the increment, so the log shows how many
						// buffering starts came before this one.
						Log.e(TAG, "vitamio开始缓冲,当前累计缓冲次数：" + bufferedTimes);
						bufferedTimes++;
						startBufferTime = System.currentTimeMillis();
					// 702: buffering ended
					} else if (what == 702) {
						imageview_loading.setVisibility(View.GONE);
						endBufferTime = System.currentTimeMillis();
						// After six buffering starts (bufferedTimes 6 > 5) the same path is set
						// again, the counter restarts at 0 and the loading image returns.
						// Otherwise playback resumes.
						if (bufferedTimes > 5) {
							Log.e(TAG, "vitamio已经累计缓冲" + bufferedTimes + "次，重新请求");
							mVideoView.setVideoPath(path);
							bufferedTimes = 0;
							imageview_loading.setVisibility(View.VISIBLE);
						} else {
                            imageview_loading.setVisibility(View.GONE);
							ShowCountdownDialog.hideDialog();

							Log.e(TAG, "vitamio结束缓冲，开始播放");
							mVideoView.start();
						}
                    } else if (what == 1002) {
						ShowToast.showText("对不起，该监控暂时无法播放");
						// isCancle lets only the first such event post the delayed finish; later
						// ones only show the toast.
						if(isCancle){
							handler.postDelayed(new Runnable() {
								@Override
								public void run(){
									finish();
								}
							}, 1000);
							isCancle = false;
						}
					}else    if (what == 901) {
						Log.e(TAG, "vitam   901"+extra);
					}
					return true;
				}
			});
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Any playback error closes the screen, and returning true reports the error
					// as handled.
					finish();
					return true;
				}
			});
			mVideoView.setOnBufferingUpdateListener(
					new MediaPlayer.OnBufferingUpdateListener() {
						@Override
						public void onBufferingUpdate(MediaPlayer mp, int percent) {
							Log.e(TAG, "vitam   percent" + percent);
							// Only the bounds act: 0 pauses and shows the loader, and 100 resumes
							// and hides it. Values in between change nothing.
							if (percent == 0) {
								mVideoView.pause();
								imageview_loading.setVisibility(View.VISIBLE);
							} else if (percent == 100) {
								mVideoView.start();
								imageview_loading.setVisibility(View.GONE);
							}
						}
					});
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key's down event cancels the watchdog and finishes here. The event still goes
		// to super, and the empty onBackPressed adds no second action.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
				if(timer!=null) {
					timer.cancel();
					timer = null;
				}
				finish();
			}
		return super.dispatchKeyEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		if(timer!=null) {
			timer.cancel();
			timer = null;
		}
		ShowCountdownDialog.hideDialog();
		super.onDestroy();
	}

	/**
	 * 当屏幕发生变化时
	 * @param newConfig  新参数
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Both branches set the same video layout and differ only in the log text.
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mVideoView.setVideoLayout(2, 0);
		    Log.e("On Config Change", "LANDSCAPE");
		} else {
	        mVideoView.setVideoLayout(2, 0);
			Log.e("On Config Change", "PORTRAIT");
		}
	}

	Timer timer ;

	/**
	 * Runs on the timer's background thread. The toast is posted to the main-thread handler, while
	 * finish is called directly from this thread.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			count++;
			if(count> 35){
				task.cancel();
                handler.post(new Runnable(){
					@Override
					public void run() {
						ShowToast.showText("监控加载失败，请稍后再试！");
					}
				});
                finish();
			}
		}
	};

	/**
	 * On a ShowCountdownDialog timeout this shows a non-cancellable dialog. "Go on" sets the path
	 * again and restarts a 10-unit countdown with this same listener, so the cycle can repeat;
	 * "back" finishes the activity.
	 */
	private ShowCountdownDialog.OnOverTimeListener overtimeListener = new ShowCountdownDialog.OnOverTimeListener() {
		@Override
		public void onOverTime() {
			final AlertDialog dialog = new AlertDialog.Builder(VitamioVideoPlayer.this).create();
			dialog.show();
			View view = View.inflate(VitamioVideoPlayer.this, R.layout.delete_me_after_test, null);
			dialog.getWindow().setContentView(view);
			dialog.setCancelable(false);
			Button sure = (Button) view.findViewById(R.id.go_on);
			Button back = (Button) view.findViewById(R.id.back);

			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mVideoView.setVideoPath(path);
					ShowCountdownDialog.showDialogWithInterface(VitamioVideoPlayer.this, "", overtimeListener, 10, R.drawable.loading_video);
                    dialog.dismiss();

				}
			});
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }).start();
					finish();
				}
			});
		}
	};
    /**
     * Starts false and is set true by playfunction; the info listener's delayed-finish branch
     * reads it.
     */
    private boolean isCancle = false;
}
