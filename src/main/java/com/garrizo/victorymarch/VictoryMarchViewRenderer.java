/*
 * Drives a native game through GLSurfaceView callbacks. onSurfaceChanged fits the 480x320 game
 * area into the surface and calls LibInit once. Each onDrawFrame passes the elapsed seconds to
 * LibUpdate, then asks the native side for a sound index, a music index, a dashboard request and a
 * score-submit flag. processTouchEvent maps screen pixels to game coordinates with the shift and
 * ratio fields and forwards begin, move and end per pointer. On a flagged submit,
 * PostOpenFeintScore reads statistics from the object given to SetClass and posts leaderboards and
 * achievements.
 */
package com.garrizo.victorymarch;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Ext;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

class VictoryMarchViewRenderer implements GLSurfaceView.Renderer 
{
	//openfeint
	final static String leaderboardRecordDistance = "884277";
	/**
	 * Leaderboard ids are passed to SetLeaderboard by PostOpenFeintScore.
	 */
	final static String leaderboardTotalDistance = "884287";
	final static String leaderboardEnemiesKilled = "884297";
	final static String leaderboardJohnVictories = "884307";
	final static String leaderboardIvanVictories = "884317";
	/**
	 * Achievement ids are passed to UnlockAchievement by PostOpenFeintScore.
	 */
	final static String achievement2K = "1193842";
	final static String achievement5K = "1193852";
	final static String achievement8K = "1193862";
	final static String achievement10K = "1193872";
	final static String achievement12K = "1193882";
	final static String achievement15K = "1193892";
	final static String achievementIvanVictory1 = "1194172";
	final static String achievementIvanVictory2 = "1194182";
	final static String achievementIvanVictory3 = "1194192";
	final static String achievementIvanVictory4 = "1194202";
	final static String achievementIvanVictory5 = "1194212";
	final static String achievementIvanVictory6 = "1194222";
	final static String achievementJohnVictory1 = "1194232";
	final static String achievementJohnVictory2 = "1194242";
	final static String achievementJohnVictory3 = "1194252";
	final static String achievementJohnVictory4 = "1194262";
	final static String achievementJohnVictory5 = "1194272";
	final static String achievementJohnVictory6 = "1194282";
	final static String achievementJohnGrenade = "1194292";
	final static String achievementJohnCarabine = "1194302";
	final static String achievementJohnSubmachine1 = "1194312";
	final static String achievementJohnSubmachine2 = "1194322";
	final static String achievementJohnMachine = "1194332";
	final static String achievementJohnFlamethrower = "1194342";
	final static String achievementJohnRpg = "1194352";
	final static String achievementJohnTank = "1194362";
	final static String achievementJohnRocket = "1194372";
	final static String achievementIvanGrenade = "1194542";
	final static String achievementIvanCarabine = "1194552";
	final static String achievementIvanSubmachine1 = "1194562";
	final static String achievementIvanSubmachine2 = "1194572";
	final static String achievementIvanMachine = "1194582";
	final static String achievementIvanFlamethrower = "1194592";
	final static String achievementIvanRpg = "1194602";
	final static String achievementIvanTank = "1194612";
	final static String achievementIvanRocket = "1194622";

	VictoryMarch victoryMarch;
    SoundPoolManager soundMng;
	
	/**
	 * Seconds since the previous frame, recomputed at the start of every onDrawFrame. Because
	 * update_time starts at 0, the first frame's value is the whole uptime in seconds.
	 */
	public float delta_time = 1.0f / 30.0f;	
    public float time_coeff = 1.0f / 12000.0f;
    public int count = 0;
        
    /**
     * Uptime in ms of the last frame, read again after delta_time is computed.
     */
    public long update_time = 0; 
    
	public float kFilteringFactor = 0.333f;	
	public float[] accel_store = new float[]{0.0f, 0.0f,0.0f};
	public float[] accel = new float[]{0.0f, 0.0f, 0.0f};
	public float[] accel_avg = new float[]{0.0f, 0.0f, 0.0f};
	public float[] gravity = new float[]{0, 0, 0};
	public int accel_count = 0;
	public boolean is_accel = false;
	
	/**
	 * Per pointer id, 1 once LibTouchBegin was sent and 0 after LibTouchEnd. It is indexed
	 * directly by pointer id, so it covers ids 0 to 9.
	 */
	public int[] touch_state = new int[10];
	public int pointer_state = 0;
	
	public long time_ms;
	public long touch_time = 0;
	public long touch_delay = 50;
	
	/**
	 * Game units per view pixel, set once in onSurfaceChanged and used by processTouchEvent to
	 * scale touches.
	 */
	public float x_ratio = 1.0f;
	public float y_ratio = 1.0f;
	public int w_game = 480;
	public int h_game = 320;
	/**
	 * 320/480, about 0.6667, the height-to-width ratio the view keeps.
	 */
	public float game_ratio = (float)(h_game)/(float)(w_game);
	public int w_view = 480;
	public int h_view = 320;
	/**
	 * Offsets that centre the view inside the surface, in surface pixels.
	 */
	public int y_shift = 0;
	public int x_shift = 0;
	public boolean isViewportSet = false;

	/**
	 * Creates the sound manager and loads the sounds. This must come before the first frame,
	 * because onDrawFrame, pauseMusic and restoreMusic use soundMng.
	 */
	public void Init(Context _context) 
    {    	
		soundMng = new SoundPoolManager();
		soundMng.initVictoryMarchSounds(_context);	
		time_ms = SystemClock.uptimeMillis();
    }
	
	/**
	 * Stores the object PostOpenFeintScore reads its statistics from. It has to be set before any
	 * frame raises the score-submit flag.
	 */
	public void SetClass (VictoryMarch _victoryMarch) 
    {
		victoryMarch = _victoryMarch;
    }	
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
	}

	public void onSurfaceChanged(GL10 gl, int w, int h) 
	{			
		// Layout, ratios and LibInit run only on the first surface change. Every change, as after a new
		// GL context, sets the first viewport again. Only one of x_shift or y_shift is ever set; the
		// other stays 0.
		if(!isViewportSet)
		{
			// letterbox the game area to keep its aspect ratio
			if((float)(h) / (float)(w) >= game_ratio) 
			{
				// Surface is taller than the game ratio, so the full width is used and bars go
				// above and below. For example, 800x600 gives 0.75 >= 0.6667, so w_view is 800,
				// h_view is (int)533.3 = 533, y_shift is 33, x_ratio is 0.6 and y_ratio is about
				// 0.6004.
				w_view = w;
				h_view = (int)(w * game_ratio);
				y_shift = (h - h_view) / 2;
			}
			else
			{
				// Surface is wider than the game ratio, so the full height is used and bars go
				// left and right. The int cast truncates, so w_view can come out one pixel short
				// of the exact value.
				w_view = (int)(h / game_ratio);
				h_view = h;
				x_shift = (w - w_view) / 2;	
			}
			
			x_ratio = (float)(w_game) / (float)(w_view);
			y_ratio = (float)(h_game) / (float)(h_view);
			
			accel_store[0] = 0.0f;
			accel_store[1] = 0.0f;
			accel_store[2] = 0.0f;
			accel[0] = 0.0f;
			accel[1] = 0.0f;
			accel[2] = 0.0f;
			accel_avg[0] = 0.0f;
			accel_avg[1] = 0.0f;
			accel_avg[2] = 0.0f;
			// The accelerometer filter state restarts from zero with a count of 1.
			accel_count = 1;
			is_accel = false;
			
	        try 
	        {
	        	// The native game is set up in game units, with origin 0,0 and size 480x320, not
	        	// in surface pixels.
	        	LibInit(0.0f, 0.0f, (float)w_game, (float)h_game);
	        }
	        catch(Exception e)
	        {
	        	 Log.e("LibInit", e.getMessage());
	        }
	        
	        // This is set even when LibInit threw, so a failed init is only logged and never
	        // retried.
	        isViewportSet = true;
		}	
		
		gl.glViewport(x_shift, y_shift, w_view, h_view);
	}

	/**
	 * Logs one line for each GL interface the object implements, so one call can print several
	 * lines.
	 */
	public void printGLVersion(GL10 gl)
    {
    	if(gl instanceof GL10Ext) 
    	{
    		Log.e("GL","GL10");
    	}
    	
    	if(gl instanceof GL11) 
    	{
    		Log.e("GL","GL11");
    	}

    	if(gl instanceof GL11Ext) 
    	{
    		Log.e("GL","GL11Ext");
    	}

    	if(gl instanceof GLES10) 
    	{
    		Log.e("GL","GLES10");
    	}
    }
	
	public void onDrawFrame(GL10 gl) 
	{        
		long time_now = SystemClock.uptimeMillis();
		// Milliseconds since the last frame, converted to seconds; for example, 33 ms gives 0.033.
		delta_time = (float)(time_now - update_time) / 1000.0f;
		update_time = SystemClock.uptimeMillis();
		LibUpdate(delta_time);
        
		try
        {
    		// The native side returns an index into the sound list, and values below 0 play
    		// nothing. Sound and music failures are swallowed so the frame still finishes.
    		playSound(LibGetSoundIdx());
    		int music_idx = LibGetMusicIdx();
    		// A positive index starts that track and 0 stops the music. Negative values leave the
    		// current music as it is.
    		if(music_idx > 0) 
    		{
    			soundMng.playMusic(music_idx);
    		}
    		else if(music_idx == 0) 
    		{
    			soundMng.stopMusic();
    		}
        }
        catch(Exception e){}
        
        // Opens the OpenFeint dashboard whenever the native side asks for it on this frame.
        if(LibGetShowAchievements())
        {
        	Dashboard.open();
        }        
        
        if (LibGetScoreSubmit()) 
        {
        	// The record is written natively first, and then the totals are read back and posted.
        	LibWriteRecord();
        	PostOpenFeintScore();
        }       
    }
		
    /**
     * Negative indexes are ignored, and any playback exception is swallowed.
     */
    public void playSound(int i)
    {
    	if (i > -1) 
    	{
    		try
    		{
    			soundMng.playSound(i);    	
    		}
    		catch(Exception e){}
    	}
    }
    
    public void pauseMusic()
    {
    	soundMng.pauseMusic();
    }
    
    public void restoreMusic()
    {
    	soundMng.restoreMusic();
    }
    
	/**
	 * Splits a MotionEvent into per-pointer begin, move and end calls to the native side.
	 * touch_state makes sure each pointer gets a begin before any move or end.
	 */
	public void processTouchEvent(MotionEvent event) 
	{
		int action = event.getAction();
		int action_code = action & MotionEvent.ACTION_MASK;
		// The bits above ACTION_POINTER_ID_SHIFT give the index of the pointer that changed. For
		// POINTER_DOWN/UP, only the pointer with that index's id is reported.
		int pointer_id = event.getPointerId(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
		int pointer_count = event.getPointerCount();			
		for (int i = 0; i < pointer_count; i++) 
		{
			int pid = event.getPointerId(i);				
            float fx = event.getX(i);
            float fy = event.getY(i);
            int x = 0;
            int y = 0;
            // Codes 0 to 6 are DOWN, UP, MOVE, CANCEL, OUTSIDE, POINTER_DOWN and POINTER_UP. Any
            // other action leaves x and y at 0.
            if(action_code >= 0 && action_code < 7)
            {
            	// map screen coordinates into game coordinates
            	x = (int)((fx - x_shift) * x_ratio);
            	y = (int)((fy - y_shift) * y_ratio);
            }            
            
			// DOWN and UP (or CANCEL) are sent for every pointer in the event, not only for the one
			// that changed.
			if (action_code == MotionEvent.ACTION_DOWN) 
			{
                LibTouchBegin(pid, x, y, pointer_count);
                touch_state[pid] = 1;
                
            } 
			else if (action_code == MotionEvent.ACTION_UP || action_code == MotionEvent.ACTION_CANCEL) 
			{
            	LibTouchEnd(pid, x, y, pointer_count);
            	touch_state[pid] = 0;
            } 
			else if (action_code == MotionEvent.ACTION_MOVE) 
			{	
					
	            // A pointer that moves without a recorded begin gets a begin first, so the native
	            // side never sees a move for an unknown pointer.
	            if (touch_state[pid] == 0) 
	            {
	            	LibTouchBegin(pid, x, y, pointer_count);
	    			touch_state[pid] = 1;	    
	            } 
				else 
				{		            
					LibTouchMoved(pid, x, y, pointer_count);
				}
            } 
			else if (action_code == MotionEvent.ACTION_POINTER_DOWN) 
			{
            	// Other pointers already down are left alone; they keep their state until their
            	// own up or move.
            	if (pid == pointer_id) 
            	{
                	LibTouchBegin(pid, x, y, pointer_count);
                	touch_state[pid] = 1;
				}
            } 
			else if (action_code == MotionEvent.ACTION_POINTER_UP) 
			{
                if (pid == pointer_id) 
                {
                	// A pointer that lifts without a recorded begin gets a begin and an end
                	// together, so the native side always receives the pair.
                	if (touch_state[pid] == 0) 
                	{
                		LibTouchBegin(pid, x, y, pointer_count);
                	}
                	LibTouchEnd(pid, x, y, pointer_count);
                	touch_state[pid] = 0;
                }
            }
		}
	}
	
	private void adjustDeltaTime()
	{
	    if(count > 10)
	    {
	    	long now_ms = SystemClock.uptimeMillis();
	    	delta_time = time_coeff * (float)(now_ms - time_ms);
	    	count = 0;
	    	time_ms = now_ms;
	    }
	    count++;
	}

	/**
	 * Posts five leaderboard scores and unlocks achievements from the current statistics. Every
	 * matching unlock is sent on each submission, not only the new ones.
	 */
	public void PostOpenFeintScore()
	{     	
		int record_distance = (int)victoryMarch.LibGetRecordDistance();
		int num_victories_john = victoryMarch.LibGetNumVictoriesJohn();
		int num_stages_john = victoryMarch.LibGetNumStagesJohn();
		int num_victories_ivan = victoryMarch.LibGetNumVictoriesIvan();
		int num_stages_ivan = victoryMarch.LibGetNumStagesIvan();
		
		SetLeaderboard(record_distance, leaderboardRecordDistance);
		SetLeaderboard((int)victoryMarch.LibGetTotalDistance(), leaderboardTotalDistance);
		SetLeaderboard(victoryMarch.LibGetNumTotalKilledNazis(), leaderboardEnemiesKilled);
		// Each side's leaderboard value is its victory count plus its stage count.
		SetLeaderboard(num_victories_john + num_stages_john, leaderboardJohnVictories);
		SetLeaderboard(num_victories_ivan + num_stages_ivan, leaderboardIvanVictories);
		
		// Thresholds are strict, so a record of exactly 2000 does not unlock 2K. A record of 9000
		// unlocks 2K, 5K and 8K.
		if(record_distance > 2000) UnlockAchievement(achievement2K);
		if(record_distance > 5000) UnlockAchievement(achievement5K);
		if(record_distance > 8000) UnlockAchievement(achievement8K);
		if(record_distance > 10000) UnlockAchievement(achievement10K);
		if(record_distance > 12000) UnlockAchievement(achievement12K);
		if(record_distance > 15000) UnlockAchievement(achievement15K);
		
		// Any victory unlocks all six of a side's stage achievements. Otherwise achievement n
		// needs more than n stages, so 4 stages unlock 1 to 3.
		if(num_victories_ivan > 0)
		{
			UnlockAchievement(achievementIvanVictory1);
			UnlockAchievement(achievementIvanVictory2);
			UnlockAchievement(achievementIvanVictory3);
			UnlockAchievement(achievementIvanVictory4);
			UnlockAchievement(achievementIvanVictory5);
			UnlockAchievement(achievementIvanVictory6);
		}
		else
		{
			if(num_stages_ivan > 1) UnlockAchievement(achievementIvanVictory1);
			if(num_stages_ivan > 2) UnlockAchievement(achievementIvanVictory2);
			if(num_stages_ivan > 3) UnlockAchievement(achievementIvanVictory3);
			if(num_stages_ivan > 4) UnlockAchievement(achievementIvanVictory4);
			if(num_stages_ivan > 5) UnlockAchievement(achievementIvanVictory5);
			if(num_stages_ivan > 6) UnlockAchievement(achievementIvanVictory6);
		}
		
		if(num_victories_john > 0)
		{
			UnlockAchievement(achievementJohnVictory1);
			UnlockAchievement(achievementJohnVictory2);
			UnlockAchievement(achievementJohnVictory3);
			UnlockAchievement(achievementJohnVictory4);
			UnlockAchievement(achievementJohnVictory5);
			UnlockAchievement(achievementJohnVictory6);
		}
		else
		{
			if(num_stages_john > 1) UnlockAchievement(achievementJohnVictory1);
			if(num_stages_john > 2) UnlockAchievement(achievementJohnVictory2);
			if(num_stages_john > 3) UnlockAchievement(achievementJohnVictory3);
			if(num_stages_john > 4) UnlockAchievement(achievementJohnVictory4);
			if(num_stages_john > 5) UnlockAchievement(achievementJohnVictory5);
			if(num_stages_john > 6) UnlockAchievement(achievementJohnVictory6);
		}
				
		// Each bonus flag reported by the game unlocks its matching weapon achievement.
		if(victoryMarch.LibGetJohnBonusGrenade()) UnlockAchievement(achievementJohnGrenade);
		if(victoryMarch.LibGetJohnBonusCarabine()) UnlockAchievement(achievementJohnCarabine);
		if(victoryMarch.LibGetJohnBonusSubmachine1()) UnlockAchievement(achievementJohnSubmachine1);
		if(victoryMarch.LibGetJohnBonusSubmachine2()) UnlockAchievement(achievementJohnSubmachine2);
		if(victoryMarch.LibGetJohnBonusMachine()) UnlockAchievement(achievementJohnMachine);
		if(victoryMarch.LibGetJohnBonusFlamethrower()) UnlockAchievement(achievementJohnFlamethrower);
		if(victoryMarch.LibGetJohnBonusRpg()) UnlockAchievement(achievementJohnRpg);
		if(victoryMarch.LibGetJohnBonusTank()) UnlockAchievement(achievementJohnTank);
		if(victoryMarch.LibGetJohnBonusRocket()) UnlockAchievement(achievementJohnRocket);
		
		if(victoryMarch.LibGetIvanBonusGrenade()) UnlockAchievement(achievementIvanGrenade);
		if(victoryMarch.LibGetIvanBonusCarabine()) UnlockAchievement(achievementIvanCarabine);
		if(victoryMarch.LibGetIvanBonusSubmachine1()) UnlockAchievement(achievementIvanSubmachine1);
		if(victoryMarch.LibGetIvanBonusSubmachine2()) UnlockAchievement(achievementIvanSubmachine2);
		if(victoryMarch.LibGetIvanBonusMachine()) UnlockAchievement(achievementIvanMachine);
		if(victoryMarch.LibGetIvanBonusFlamethrower()) UnlockAchievement(achievementIvanFlamethrower);
		if(victoryMarch.LibGetIvanBonusRpg()) UnlockAchievement(achievementIvanRpg);
		if(victoryMarch.LibGetIvanBonusTank()) UnlockAchievement(achievementIvanTank);
		if(victoryMarch.LibGetIvanBonusRocket()) UnlockAchievement(achievementIvanRocket);
		
	}
	
	public void SetLeaderboard(int _score, String _id)
	{
		// The score carries no display text. Both callbacks are empty, so success and failure are
		// ignored.
		final Score s = new Score(_score, null);
		Leaderboard l = new Leaderboard(_id);
		s.submitTo(l, 
		new Score.SubmitToCB() 
		{
			public void onSuccess(boolean newHighScore) 
			{			
			}

			public void onFailure(String exceptionMessage) 
			{
			}
		});
	}

	public void UnlockAchievement(String _achievement_id)
	{
		// The unlock result from the callback is not used.
		Achievement a = new Achievement(_achievement_id);
		a.unlock(new Achievement.UnlockCB() 
		{	
			public void onSuccess(boolean newUnlock) 
			{

			}
		});			
	}
		
	/**
	 * Implemented in native code. The touch calls take game coordinates already scaled by
	 * processTouchEvent. The getters are polled once per frame in onDrawFrame.
	 */
	public native void LibInit(float _left, float _top, float _width, float _height);
	public native void LibUpdate(float _deltaTime);
	public native void LibTouchBegin(int _pointerId, int _x, int _y, int _pointerCount);
	public native void LibTouchMoved(int _pointerId, int _x, int _y, int _pointerCount);
	public native void LibTouchEnd(int _pointerId, int _x, int _y, int _pointerCount);
	public native void LibWriteRecord();
	public native int LibGetSoundIdx();
	public native int LibGetMusicIdx();
	public native boolean LibGetShowAchievements();
	public native boolean LibGetScoreSubmit();
}
