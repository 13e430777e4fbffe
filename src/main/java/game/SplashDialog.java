/*
 * A full-screen dialog that covers the game while it loads. showSplash shows it and resets the
 * hiding state. hideSplash waits until adviceShowTime milliseconds have passed since curDate, then
 * fades the background out over 500 ms and dismisses the dialog when the fade ends. The isHiding
 * flag keeps repeated hide requests from starting a second fade.
 */
package game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.Date;

import platform.PlatformSDK;

public class SplashDialog extends Dialog {

	private View mLayout;
	private View adviceTxt;
	private TextView adviceContentText;
	private TextView adviceTitleText;
	private Typeface tf;
	private long mStartTime;
	private long mleastShowTime = 2;
	private Context mContext;
	/**
	 * Set at construction and again in onCreate, which a dialog runs only on its first show. Later
	 * showSplash calls leave it unchanged, so after a reload the 3000 ms minimum has usually
	 * already passed.
	 */
	private Date curDate = new Date(System.currentTimeMillis());
	private int adviceShowTime = 3000;
	private boolean isHiding = false;

	public SplashDialog(Context context) {
		super(context, PlatformSDK.style_Splash());
		mContext = context;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed, so the user cannot dismiss the splash.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void hideSplash() {
		if(isHiding)return;
		Date now = new Date(System.currentTimeMillis());
		long diff = now.getTime() - curDate.getTime();
		// A hide requested 1200 ms after curDate is retried 1800 ms later. The retry re-checks the
		// time and proceeds once diff reaches 3000.
		if(diff<adviceShowTime){
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable(){
				public void run() {
					hideSplash();
				}
			}, adviceShowTime-diff);

			return;
		}
		// Set before the fade starts, so calls during the 500 ms animation return early until
		// showSplash clears the flag.
		isHiding = true;
		View bg = findViewById(PlatformSDK.bg());
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(500);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		});
		bg.startAnimation(anim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PlatformSDK.splash_dialog());
		mLayout = findViewById(PlatformSDK.bg());
		adviceTxt = findViewById(PlatformSDK.adviceTxt());
		adviceContentText = findViewById(PlatformSDK.adviceContentTxt());
		adviceTitleText = findViewById(PlatformSDK.adviceTitleTxt());
		tf = Typeface.createFromAsset(getContext().getAssets(), "font/layabox.ttf");
		adviceContentText.setTypeface(tf);
		adviceTitleText.setTypeface(tf);
		curDate = new Date(System.currentTimeMillis());
	}

	public void showSplash() {
		show();
		// Clearing the flag lets the next hideSplash run, and alpha is restored in case the view
		// was left faded.
		isHiding = false;
		View bg = findViewById(PlatformSDK.bg());
		bg.setAlpha(1);
		mStartTime = System.currentTimeMillis();
	}
}
