/*
 * Runs the game as an Android activity. Loading the class loads the native library, and onCreate
 * builds the renderer, gives it this activity and attaches it to the layout's GL view. Every touch
 * goes to the renderer, and pause and resume go both to the view and to the renderer's music. The
 * native methods read the engine's statistics: distances, kills, and each character's victories,
 * stages and bonus flags.
 */
package com.garrizo.victorymarch;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;

public class VictoryMarch extends Activity 
{
	static 
	{
		// Runs before any native method of this class can be called, since without it each call
		// throws UnsatisfiedLinkError.
		System.loadLibrary("victorymarch");
	}
	
	GLSurfaceView glView;
	VictoryMarchViewRenderer renderer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		renderer = new VictoryMarchViewRenderer();
		renderer.Init(this);
		renderer.SetClass(this);
		
		glView = findViewById(R.id.gl_view);
		// setRenderer starts the rendering thread, so the renderer is fully set up before this
		// call.
		glView.setRenderer(renderer);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		renderer.processTouchEvent(event);
		return true;
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// GLSurfaceView needs its onPause and onResume called from the activity's own.
		glView.onPause();
		renderer.pauseMusic();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		glView.onResume();
		renderer.restoreMusic();
	}
	
	public native float LibGetRecordDistance();
	public native float LibGetTotalDistance();
	public native int LibGetNumTotalKilledNazis();
	public native int LibGetNumVictoriesJohn();
	public native int LibGetNumStagesJohn();
	public native int LibGetNumVictoriesIvan();
	public native int LibGetNumStagesIvan();
	public native boolean LibGetJohnBonusGrenade();
	public native boolean LibGetJohnBonusCarabine();
	public native boolean LibGetJohnBonusSubmachine1();
	public native boolean LibGetJohnBonusSubmachine2();
	public native boolean LibGetJohnBonusMachine();
	public native boolean LibGetJohnBonusFlamethrower();
	public native boolean LibGetJohnBonusRpg();
	public native boolean LibGetJohnBonusTank();
	public native boolean LibGetJohnBonusRocket();
	public native boolean LibGetIvanBonusGrenade();
	public native boolean LibGetIvanBonusCarabine();
	public native boolean LibGetIvanBonusSubmachine1();
	public native boolean LibGetIvanBonusSubmachine2();
	public native boolean LibGetIvanBonusMachine();
	public native boolean LibGetIvanBonusFlamethrower();
	public native boolean LibGetIvanBonusRpg();
	public native boolean LibGetIvanBonusTank();
	public native boolean LibGetIvanBonusRocket();
}
