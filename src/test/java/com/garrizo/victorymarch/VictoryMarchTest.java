package com.garrizo.victorymarch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the game as Android starts it; the test plays the GL thread's part, which never runs
 * under Robolectric. The engine is the native stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class VictoryMarchTest 
{
	ActivityController<VictoryMarch> controller;
	VictoryMarch activity;
	VictoryMarchViewRenderer renderer;
	List<Object> viewports = new ArrayList<Object>();
	int[] ids = {0, 1, 2};
	GL10 gl = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
			(proxy, method, args) -> method.getName().equals("glViewport") ? viewports.add(List.of(args)) : null);
	
	@Before
	public void registerMusic() 
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}
	
	/** Starts the game on a w x h surface and draws its first frame, which passes the whole uptime, made 1 s: a march of 100. */
	void start(int w, int h) 
	{
		controller = Robolectric.buildActivity(VictoryMarch.class).setup();
		activity = controller.get();
		renderer = activity.renderer;
		renderer.onSurfaceChanged(gl, w, h);
		SystemClock.sleep(1000 - SystemClock.uptimeMillis());
		renderer.onDrawFrame(gl);
	}
	
	/** Lets the game run for distance / 100 seconds and draws a frame. */
	void march(int distance) 
	{
		SystemClock.sleep(distance * 10);
		renderer.onDrawFrame(gl);
	}
	
	void touch(int action, int... xy) 
	{
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) 
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
	
	/** Touches at game coordinates on the 800x480 surface, whose game area starts at x 40 and is 1.5 times as large. */
	void tap(int x, int y) 
	{
		touch(MotionEvent.ACTION_DOWN, 40 + x * 3 / 2, y * 3 / 2);
		touch(MotionEvent.ACTION_UP, 40 + x * 3 / 2, y * 3 / 2);
	}
	
	List<String> posts() 
	{
		List<String> posts = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OpenFeint")) posts.add(item.msg);
		return posts;
	}
	
	@Test
	public void startShowsTheGameViewRenderedByTheRenderer() 
	{
		controller = Robolectric.buildActivity(VictoryMarch.class).setup();
		activity = controller.get();
		GLSurfaceView view = activity.findViewById(R.id.gl_view);
		assertSame(activity.renderer, ReflectionHelpers.getField(view, "mRenderer"));
		assertSame(activity, activity.renderer.victoryMarch);
		assertEquals(VictoryMarchSounds.SOUND_FILES.length, activity.renderer.soundMng.soundIds.length);
		activity.LibGetRecordDistance();
	}
	
	@Test
	public void firstSurfaceChangeLetterboxesTheGameAndStartsTheEngine() 
	{
		start(800, 480);
		assertEquals(List.of(List.of(40, 0, 720, 480)), viewports);
		assertTrue(renderer.soundMng.music.isPlaying());
		// a new GL context, as after a resume, gets the viewport again
		renderer.onSurfaceChanged(gl, 800, 480);
		assertEquals(List.of(40, 0, 720, 480), viewports.get(1));
		
		start(480, 854);
		assertEquals(List.of(0, 267, 480, 320), viewports.get(2));
	}
	
	@Test
	public void framePlaysTheSoundsAndMusicTheEngineAsks() 
	{
		start(800, 480);
		SoundPoolManager sounds = renderer.soundMng;
		ShadowMediaPlayer first = shadowOf(sounds.music);
		assertEquals(VictoryMarchSounds.MUSIC_FILES[1], first.getSourceResId());
		assertTrue(sounds.music.isLooping() && sounds.music.isPlaying());
		
		tap(200, 160);
		assertFalse(shadowOf(sounds.soundPool).wasResourcePlayed(VictoryMarchSounds.SOUND_FILES[0]));
		renderer.onDrawFrame(gl);
		assertTrue(shadowOf(sounds.soundPool).wasResourcePlayed(VictoryMarchSounds.SOUND_FILES[0]));
		
		tap(470, 10);
		renderer.onDrawFrame(gl);
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
		
		renderer.playSound(11);
		renderer.playSound(31);
		assertTrue(shadowOf(sounds.soundPool).wasResourcePlayed(R.raw.sound13));
		assertTrue(shadowOf(sounds.soundPool).wasResourcePlayed(R.raw.sound09));
	}
	
	@Test
	public void touchesReachTheEngineInGameCoordinates() 
	{
		start(800, 480);
		// a pointer never begun is begun first: each is a shot
		touch(MotionEvent.ACTION_MOVE, 400, 240);
		assertEquals(1, activity.LibGetNumTotalKilledNazis());
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 240, 500, 240);
		assertEquals(2, activity.LibGetNumTotalKilledNazis());
		
		// 120 on the screen is 53 in the game: the achievements corner, not a shot
		touch(MotionEvent.ACTION_DOWN, 120, 10);
		assertTrue(renderer.LibGetShowAchievements());
		assertEquals(2, activity.LibGetNumTotalKilledNazis());
		// the black bar left of the game is outside it
		touch(MotionEvent.ACTION_DOWN, 20, 10);
		assertFalse(renderer.LibGetShowAchievements());
		assertEquals(2, activity.LibGetNumTotalKilledNazis());
		
		// three fingers, the middle one lifted, then the one with id 2, now second: it ends
		int up = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 240, 500, 240, 600, 240);
		touch(up, 400, 240, 500, 240, 600, 240);
		ids = new int[]{0, 2};
		touch(up, 400, 240, 600, 240);
		assertEquals(0, renderer.touch_state[2]);
	}
	
	@Test
	public void pauseAndResumeTheMusic() 
	{
		start(800, 480);
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(renderer.soundMng.music).getState());
		controller.resume();
		assertTrue(renderer.soundMng.music.isPlaying());
	}
	
	@Test
	public void achievementsCornerOpensTheDashboardOnce() 
	{
		start(800, 480);
		tap(10, 10);
		renderer.onDrawFrame(gl);
		renderer.onDrawFrame(gl);
		assertEquals(List.of("dashboard opened"), posts());
	}
	
	@Test
	public void endOfJohnsRunPostsTheScoresAndAchievements() 
	{
		start(800, 480);
		march(5900);
		tap(200, 160);
		tap(200, 160);
		tap(470, 10);
		renderer.onDrawFrame(gl);
		assertEquals(6000, (int)activity.LibGetRecordDistance());
		assertEquals(List.of(
				"score 6000 to leaderboard 884277",
				"score 6000 to leaderboard 884287",
				"score 2 to leaderboard 884297",
				"score 3 to leaderboard 884307",
				"score 0 to leaderboard 884317",
				"unlock achievement 1193842",
				"unlock achievement 1193852",
				"unlock achievement 1194232",
				"unlock achievement 1194242",
				"unlock achievement 1194292",
				"unlock achievement 1194302"), posts());
	}
	
	@Test
	public void achievementRules() 
	{
		start(800, 480);
		march(1900);
		tap(470, 10);
		renderer.onDrawFrame(gl);
		assertEquals(2000, (int)activity.LibGetRecordDistance());
		assertFalse(posts().contains("unlock achievement 1193842"));
		
		// Ivan's victory: all his stage achievements and the bonuses of three kills, John's stay
		ShadowLog.clear();
		march(14000);
		tap(200, 160);
		tap(200, 160);
		tap(200, 160);
		tap(470, 310);
		renderer.onDrawFrame(gl);
		List<String> posts = posts();
		assertTrue(posts.contains("score 7 to leaderboard 884317"));
		assertTrue(posts.contains("score 1 to leaderboard 884307"));
		for (String id : new String[]{"1194172", "1194182", "1194192", "1194202", "1194212", "1194222", "1194542", "1194552", "1194562"})
			assertTrue(id, posts.remove("unlock achievement " + id));
		for (String id : new String[]{"1194572", "1194232", "1194242", "1194292"})
			assertFalse(id, posts.contains("unlock achievement " + id));
	}
}
