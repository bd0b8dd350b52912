/*
 * Runs twelve independent countdowns, one per button, each lasting a fixed number of seconds from
 * THE_TIME. A tap starts that button's CountDownTimer, which shows the whole seconds left and
 * blinks in the last ten seconds. On finishing it restores the label and plays the one loaded
 * sound. A second tap clears onTimer, and the next tick restores the label and cancels.
 */
package com.demo.lol;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashMap;

public class JungleTimer extends Activity{
	
	private static final int WOLF=50;
	private static final int RED=300;
	private static final int GHOST=50;
	private static final int GOLEM=50;
	private static final int BLUE=300;
	private SoundPool soundPool;
	private HashMap<Integer,Integer> soundPoolMap;
	
	private Button[] btn_timers;
	private String [] name;
	/**
	 * Static, so shared by every instance; findViews fills it with lengths in seconds, indexed
	 * like btn_timers.
	 */
	private static final int[] THE_TIME=new int[12];
	private Long[] startTime;
	private boolean []onTimer;
	private CountDownTimer[] timers;
	
	private Handler handler=new Handler();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jungle_timer);
		findViews();
		setListeners();
		initSounds();
		
		LinearLayout  adLayout=(LinearLayout)findViewById(R.id.linearLayoutAd_timer_info);
		AdView adView=new AdView(this,AdSize.BANNER,"YOUR_AD_UNIT_ID");
		adLayout.addView(adView);
		AdRequest adRequest=new AdRequest();
		adView.loadAd(adRequest);
	}
	
    //create option menu
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }
   
	private void findViews(){
		 btn_timers=new Button[12];
		 name=new String[btn_timers.length];
		 startTime=new Long[btn_timers.length];
		 onTimer=new boolean[btn_timers.length];		 
		 timers=new CountDownTimer[btn_timers.length];
		 // Buttons are found by consecutive view ids from btn_golem2; each starting text is kept
		 // as the name restored after a countdown.
		 int num=R.id.btn_golem2;
		 for(int i=0;i<btn_timers.length;i++){
			 btn_timers[i]=(Button)findViewById(num++);
			 name[i]=String.valueOf(btn_timers[i].getText());
			 onTimer[i]=false;
		 }
		 THE_TIME[0]=GOLEM;
		 THE_TIME[1]=RED;
		 THE_TIME[2]=WOLF;
		 THE_TIME[3]=GHOST;
		 THE_TIME[4]=RED;
		 THE_TIME[5]=GOLEM;
		 THE_TIME[6]=BLUE;
		 THE_TIME[7]=WOLF;
		 THE_TIME[8]=GHOST;
		 THE_TIME[9]=BLUE;
		 THE_TIME[10]=420;
		 THE_TIME[11]=360;
	}
	
	public void initSounds() { 
		// At most 4 simultaneous streams on the music stream; key 1 is the only sound loaded, so
		// playSound works only with sound 1.
		this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer,Integer>();      
		soundPoolMap.put(1, soundPool.load(this, R.raw.dooo, 1)); 
	}
	
	public void playSound(int sound, int loop) {
		AudioManager mgr = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);       
		// Plays at the music stream's current share of its maximum, so 6 of 15 gives 0.4 on both
		// channels; loop 0 plays once.
		float volume = streamVolumeCurrent / streamVolumeMax;      
		this.soundPool.play(this.soundPoolMap.get(sound), volume, volume, 1, loop, 0.0f);     
	}
	
	private void setListeners(){
		for(int i=0;i<btn_timers.length;i++){
			final int position=i;
			btn_timers[i].setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					Button buttonTouch=(Button)v;
					if(event.getAction()==MotionEvent.ACTION_DOWN)
						buttonTouch.setBackgroundResource(R.drawable.buttonbg_press);
					else
						buttonTouch.setBackgroundResource(R.drawable.buttonbg);
					// Returning false leaves the event unconsumed, so the click listener still
					// runs.
					return false;
				}});
    		
    		btn_timers[i].setOnClickListener(new View.OnClickListener(){
	    		public void onClick(View v) {
	    			
	    			final Button button=(Button)v;
    				// Stopping only clears the flag; the running timer notices it on its next
    				// tick, up to 100 ms later.
    				if(onTimer[position]==true){
    					onTimer[position]=false;
    				}
    				else{
	    		    	onTimer[position]=true;
	    		    	// A timer stopped less than a tick ago is still running, so it ends here.
	    		    	if(timers[position]!=null)
	    		    		timers[position].cancel();
	    		    	// Seconds times 1000, ticking every 100 ms: 300 gives 300000 ms, and the
	    		    	// first tick shows about 299.
	    		    	timers[position]=new CountDownTimer((THE_TIME[position])*1000,100){ 

	    		    		public void onFinish() {
			    				button.setText(name[position]);
			    				button.setBackgroundResource(R.drawable.buttonbg);
	    		    			onTimer[position]=false;
	    		    			playSound(1,0);
	    		    		}

	    		    		public void onTick(long millisUntilFinished) {
	    		    			button.setText(String.valueOf(millisUntilFinished/1000)); 
	    		    			if(onTimer[position]==false){
	    		    				button.setText(name[position]);
	    		    				button.setBackgroundResource(R.drawable.buttonbg);
	    		    				this.cancel();
	    		    				return;
	    		    			}
	    		    			// blink during the last ten seconds
	    		    			if(millisUntilFinished/1000<=10){
			    		    		// Even seconds show the normal background and odd ones the
			    		    		// pressed one, so 10 is normal, 9 pressed, and so on.
			    		    		if((millisUntilFinished/1000)%2==0){
			    		    			button.setBackgroundResource(R.drawable.buttonbg);
			    		    		}
			    		    		else{
			    		    			button.setBackgroundResource(R.drawable.buttonbg_press);
			    		    		}
	    		    			}
	    		    		}	    
	    		    	}.start();
    		    	}

	    		}});
    	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every started timer so no tick or finish touches the buttons after the activity
		// is destroyed.
		for(CountDownTimer timer : timers)
			if(timer!=null)
				timer.cancel();
	}
}
