/*
 * Runs a full-screen organ keypad that plays sound clips, records from the microphone and shows
 * ads. The numbered buttons share one MediaPlayer in mp, and each handler calls stopPlaying before
 * it creates the next clip, so only one key sound plays at a time. The TextViews play rhythm clips
 * through ses, and each of those players releases itself when its clip ends. Start and Stop drive
 * a MediaRecorder held in recorder, which writes a timestamped file under an AudioRecorder folder
 * on external storage. onCreate loads an interstitial ad, shows it again after a six-second delay,
 * and fills the reklam layout with a banner.
 */
package com.selvivik.orgreal;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.media.MediaRecorder.OnInfoListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class Organekran extends Activity {

	/**
	 * Holds the most recent rhythm player; each TextView click replaces it with a new player and
	 * never stops the previous one, so repeated clicks can overlap until each clip ends on its
	 * own.
	 */
	MediaPlayer ses;

	private AdView adView;

	private InterstitialAd interstitial;
	
	private InterstitialAd interstitial1;

	/**
	 * Null whenever nothing is recording; startRecording builds a new recorder, and both a failed
	 * start and stopRecording set it back to null, which is the flag stopRecording tests.
	 */
	private MediaRecorder recorder = null;
	
	
	/**
	 * The single player for the keypad buttons; stopPlaying releases it and sets it to null before
	 * any button assigns a new one.
	 */
	private MediaPlayer mp;
	
	int[] dizi={R.raw.bb1,R.raw.bb2,R.raw.bb3,R.raw.bb4,R.raw.bb5,R.raw.aa1,R.raw.aa2,R.raw.aa3,R.raw.orgcal,R.raw.aa4,R.raw.aa5,R.raw.cadok};
    
	int gecici;
	
	 /**
	  * Indexes both output_formats and file_exts, so the two arrays must stay in the same order;
	  * with 0 the recorder uses MPEG_4 and the file name ends in ".mp4".
	  */
	 private int currentFormat = 0;
	    private int output_formats[] = { MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP };
	    private String file_exts[] = { AUDIO_RECORDER_FILE_EXT_MP4, AUDIO_RECORDER_FILE_EXT_3GP };
	    
	    /**
	     * Folder created under the external storage root by getFilename to hold every recording.
	     */
	    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
	    private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
	    private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
	    
	    /**
	     * Releases the key player before the activity closes; without this the last key sound
	     * would keep playing after leaving the screen.
	     */
	    @Override
	    public void onBackPressed() {
	    	stopPlaying();
	        super.onBackPressed();
	    }
	    
	    /**
	     * Stops and releases any active recording so the microphone is freed when the activity is
	     * destroyed; it does nothing when recorder is null.
	     */
	    @Override
	    protected void onDestroy() {
	    	stopRecording();
	        super.onDestroy();
	    }
	    
	    public void displayInterstitial() {
		    interstitial.isLoaded();
		   }
	   

	    
	    /**
	     * The window feature and fullscreen flags are set before setContentView because
	     * requestWindowFeature throws once content has been added; after that come ad setup and
	     * button wiring.
	     */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        
	        
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.organekran);

	        //reklam
	        
	     // Create an ad.
	        interstitial = new InterstitialAd(this);
	        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	        
	        // Posted on the main thread, this shows the interstitial 6000 ms (six seconds) after
	        // onCreate, which gives the asynchronous load started below time to finish.
	        Handler handler = new Handler(); 
	        handler.postDelayed(new Runnable() { 
	             public void run() { 
	                  interstitial.show();
	             } 
	        }, 6000); 
	        
	        // Create ad request.
	        AdRequest adRequest = new AdRequest.Builder().build();
	        
	        // Begin loading your interstitial.
	        interstitial.loadAd(adRequest);
	        
	        // Log whether the ad is already loaded.
	        if (interstitial.isLoaded()) {
	        	Log.d("#", "Load ad ok!");
	        } else {
	        	Log.d("#", "Load ad error!");
	        }
	         
	        // Registered after loadAd; onAdLoaded hands off to displayInterstitial.
	        interstitial.setAdListener(new AdListener() {
	           @Override
	           public void onAdLoaded() {
	             displayInterstitial();
	           }
	        }); 
	        
	               
	        interstitial.show();
	        
	      //reklam2-----------------------------
	        adView = new AdView(this);
            // Replace this ad unit ID with your own ad unit ID.
            adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            // SMART_BANNER scales the banner to the screen width; the view is added to the reklam
            // LinearLayout from the layout.
            adView.setAdSize(AdSize.SMART_BANNER);

            // Lookup your layout and add it to the view hierarchy.
            LinearLayout layout = (LinearLayout) findViewById(R.id.reklam);
            layout.addView(adView);

            // Initiate a generic request.
            AdRequest adRequest2 = new AdRequest.Builder().build();

            // Load the adView to begin making requests for ads.
            adView.loadAd(adRequest2);
	       
            /// Kayıt Başlangıç-----------------------
            setButtonHandlers();
            // Puts the recording controls in their idle state, with Start enabled and Stop
            // disabled.
            enableButtons(false);
    	    // Stops only the keypad player; it touches neither the recorder nor the rhythm player
    	    // in ses.
    	    Button b=(Button)findViewById(R.id.Buttonstop);
    		b.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				 stopPlaying();
    					}});
            	
	        //b1---------------------------------------------
    		Button st=(Button)findViewById(R.id.Button1);
    		st.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				 stopPlaying();
    				 // stopPlaying above has already released the old player, so the field can
    				 // take a fresh one; every keypad handler below repeats this stop, create and
    				 // start pattern with a different raw clip.
    				 mp = MediaPlayer.create(Organekran.this, R.raw.bb1);
					 mp.start ();  
    					}});
    		
    		//b2-------------------------------------
	      Button r1=(Button)findViewById(R.id.Button2);
   		r1.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				 stopPlaying();
					 mp = MediaPlayer.create(Organekran.this, R.raw.bb2);
					 mp.start ();  
   					}});
      
   		//b3--------------------------------
	      Button r2=(Button)findViewById(R.id.Button3);
   		r2.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				 stopPlaying();
					 mp = MediaPlayer.create(Organekran.this, R.raw.bb3);
					 mp.start ();  
   					}});
   		
   		//b4-----------------------------------
        Button r3=(Button)findViewById(R.id.Button4);
   		r3.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				 stopPlaying();
					 mp = MediaPlayer.create(Organekran.this, R.raw.bb4);
					 mp.start ();  
   					}});
   		
   		//b5--------------------------------.
        Button r4=(Button)findViewById(R.id.Button5);
   		r4.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				 stopPlaying();
					 mp = MediaPlayer.create(Organekran.this, R.raw.bb5);
					 mp.start ();  
   					}});
   		
   		//1--------------------
        TextView recseslet1=(TextView)findViewById(R.id.TextView01);
        recseslet1.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		    // Rhythm handlers do not call stopPlaying, so a rhythm clip plays on top of any key
		    // sound.
		    ses=MediaPlayer.create(Organekran.this, R.raw.cadok);
		     playRhythmSound();
}});
        
      //2--------------------
        TextView recseslet2=(TextView)findViewById(R.id.TextView02);
        recseslet2.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		    ses=MediaPlayer.create(Organekran.this, R.raw.casi);
		     playRhythmSound();
}});
        
      //3--------------------
        TextView recseslet3=(TextView)findViewById(R.id.TextView03);
        recseslet3.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		    ses=MediaPlayer.create(Organekran.this, R.raw.cala);
		     playRhythmSound();
}});
        
      //4--------------------
        TextView recseslet4=(TextView)findViewById(R.id.TextView04);
        recseslet4.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		    ses=MediaPlayer.create(Organekran.this, R.raw.csolk);
		     playRhythmSound();
}});
        
      //5--------------------
        TextView recseslet5=(TextView)findViewById(R.id.TextView05);
        recseslet5.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		    ses=MediaPlayer.create(Organekran.this, R.raw.cfal);
		     playRhythmSound();
}});
        
      //6--------------------
        TextView recseslet6=(TextView)findViewById(R.id.TextView06);
        recseslet6.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		    ses=MediaPlayer.create(Organekran.this, R.raw.aa5);
		     playRhythmSound();
}});
        
      //7--------------------
        TextView recseslet7=(TextView)findViewById(R.id.TextView07);
        recseslet7.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		    ses=MediaPlayer.create(Organekran.this, R.raw.cre);
		     playRhythmSound();
}});
        
       
        
	    //b11---------------------------------------------
    		Button st1=(Button)findViewById(R.id.Button11);
    		st1.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				 stopPlaying();
    				 // Button11 plays cado, and Button10 down to Button6 map to aa1 up to aa5.
    				 mp = MediaPlayer.create(Organekran.this, R.raw.cado);
					 mp.start ();  
    					}});
    		
    		//b10-------------------------------------
	      Button r10=(Button)findViewById(R.id.Button10);
   		r10.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				 stopPlaying();
					 mp = MediaPlayer.create(Organekran.this, R.raw.aa1);
					 mp.start ();  
   					}});
      
   		//b9--------------------------------
	      Button r9=(Button)findViewById(R.id.Button9);
   		r9.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				 stopPlaying();
					 mp = MediaPlayer.create(Organekran.this, R.raw.aa2);
					 mp.start ();  
   					}});
   		
   		//b8-----------------------------------
        Button r8=(Button)findViewById(R.id.Button8);
   		r8.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				 stopPlaying();
					 mp = MediaPlayer.create(Organekran.this, R.raw.aa3);
					 mp.start ();  
   					}});
   		
   		//b7--------------------------------.
        Button r7=(Button)findViewById(R.id.Button7);
   		r7.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				 stopPlaying();
					 mp = MediaPlayer.create(Organekran.this, R.raw.aa4);
					 mp.start ();  
   					}});
   		
   		//b6
        Button r6=(Button)findViewById(R.id.Button6);
   		r6.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				 stopPlaying();
					 mp = MediaPlayer.create(Organekran.this, R.raw.aa5);
					 mp.start ();  
   					}});

}



    /**
     * Precondition: ses was just set to a new player. The completion listener is attached before
     * start so that even a very short clip gets released; its mp parameter shadows the field mp,
     * so it releases the rhythm player and not the key player.
     */
    protected void playRhythmSound() {
    	
        ses.setOnCompletionListener(new OnCompletionListener() {

                public void onCompletion(MediaPlayer mp) {
                        mp.release();

                }   
      });
        ses.start();
        
        
	}



/// Kayıt Başlangıç-------------------------------------
	

		  
		  private MediaRecorder.OnErrorListener errorListener = new OnErrorListener() {
		    // Reports the MediaRecorder what and extra codes in a toast; it does not stop or
		    // release the recorder.
		    @Override
		    public void onError(MediaRecorder mr, int what, int extra) {
		      Toast.makeText(Organekran.this,
		          "Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
		    }
		  };
		  
		  private MediaRecorder.OnInfoListener infoListener = new OnInfoListener() {
		    @Override
		    public void onInfo(MediaRecorder mr, int what, int extra) {
		      Toast.makeText(Organekran.this,
		          "Warning: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
		    }
		  };
		  

		  
		  /**
		   * One listener serves both Start and Stop and dispatches on the clicked view's id; other
		   * ids fall to default and do nothing.
		   */
		  private OnClickListener btnClick = new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		      switch (v.getId()) {
		      case R.id.btnStart: {
		        Toast.makeText(Organekran.this, "Kayıt başladı",
		                       Toast.LENGTH_SHORT).show();
		        // Buttons are switched before recording starts; startRecording switches them back
		        // if it fails.
		        enableButtons(true);
		        startRecording();
		        break;
		      }
		      case R.id.btnStop: {
		        Toast.makeText(Organekran.this, "Kayıt Bitti",
		                       Toast.LENGTH_SHORT).show();
		        Toast.makeText(Organekran.this, "Kayıd sd karta kaydedildi",
		                Toast.LENGTH_SHORT).show();
		        // Stop disables itself and re-enables Start before the recorder is stopped and
		        // released.
		        enableButtons(false);
		        stopRecording();
		        break;
		      }
		      default:
		        break;
		      }
		    }
		  };

		  /**
		   * Must run after setContentView, because findViewById needs btnStart and btnStop to
		   * exist in the inflated layout.
		   */
		  private void setButtonHandlers() {
		    findViewById(R.id.btnStart).setOnClickListener(btnClick);
		    findViewById(R.id.btnStop).setOnClickListener(btnClick);
		  }

		  private void enableButton(int id, boolean isEnable) {
		    findViewById(id).setEnabled(isEnable);
		  }

		  /**
		   * The flag means "recording now": true gives Start disabled and Stop enabled, and false
		   * gives the reverse, so exactly one of the two buttons is enabled at a time.
		   */
		  private void enableButtons(boolean isRecording) {
		    enableButton(R.id.btnStart, !isRecording);
		    enableButton(R.id.btnStop, isRecording);

		  }

		  /**
		   * Builds a path such as <external>/AudioRecorder/<millis>.mp4; the millisecond timestamp
		   * gives recordings started at different moments different names, and the folder is
		   * created on first use.
		   */
		  private String getFilename(){
		    String filepath = Environment.getExternalStorageDirectory().getPath();
		    File file = new File(filepath,AUDIO_RECORDER_FOLDER);
		    if(!file.exists()){
		      file.mkdirs();
		    }
		    return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + file_exts[currentFormat]);
		  }

		  /**
		   * MediaRecorder requires this setter order: source, then format, then encoder and output
		   * file, all before prepare; calling them out of order throws IllegalStateException. An
		   * AMR_NB stream is written inside the container chosen by currentFormat.
		   */
		  private void startRecording(){
		    recorder = new MediaRecorder();
		    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		    recorder.setOutputFormat(output_formats[currentFormat]);
		    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		    recorder.setOutputFile(getFilename());
		    recorder.setOnErrorListener(errorListener);
		    recorder.setOnInfoListener(infoListener);            
		    // If prepare or start fails, the exception is printed, the recorder is released and
		    // the buttons go back to idle, so no stop is called on a recorder that never started.
		    try {
		      recorder.prepare();
		      recorder.start();
		    } catch (IllegalStateException e) {
		      e.printStackTrace();
		      recorder.release();
		      recorder = null;
		      enableButtons(false);
		    } catch (IOException e) {
		      e.printStackTrace();
		      recorder.release();
		      recorder = null;
		      enableButtons(false);
		    }
		  }

		  private void stopRecording(){
		    // The null check lets onDestroy call this even when no recording was ever started.
		    if (null != recorder){
		      // Order matters: stop, then reset, then release. After release the object cannot be
		      // reused, which is why a new MediaRecorder is built for every start.
		      // stop throws when no audio has been captured yet; the recorder is still released.
		      try {
		        recorder.stop();
		      } catch (RuntimeException e) {
		        e.printStackTrace();
		      }
		      recorder.reset();
		      recorder.release();
		      recorder = null;
		    }
		  }
		  
		  /**
		   * Does nothing when mp is null, as on the first key press or right after a previous
		   * stop.
		   */
		  private void stopPlaying(){
		    if (null != mp){
		      mp.stop();
		      mp.release();
		      mp = null;
		    }
		  }

		  /**
		   * The delayed show task reads this field when it runs, so an interstitial set through
		   * setInterstitial before the six seconds pass is the one that gets shown.
		   */
		  public InterstitialAd getInterstitial() {
			return interstitial;
		}

		  public void setInterstitial(InterstitialAd interstitial) {
			this.interstitial = interstitial;
		}
}
