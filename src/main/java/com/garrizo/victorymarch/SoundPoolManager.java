/*
 * Plays short effects through a SoundPool and one looping track through a MediaPlayer.
 * initVictoryMarchSounds must run first: it stores the context that playMusic needs and loads
 * every effect. At most one music player exists at a time, because playMusic releases the old one,
 * while pauseMusic keeps it for restoreMusic.
 */
package com.garrizo.victorymarch;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

class SoundPoolManager 
{
	Context context;
	SoundPool soundPool;
	// sound index i is the pool's id of VictoryMarchSounds.SOUND_FILES[i]
	int[] soundIds;
	MediaPlayer music;
	
	public void initVictoryMarchSounds(Context _context) 
	{
		context = _context;
		// Up to 8 effects can sound at once.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[VictoryMarchSounds.SOUND_FILES.length];
		for (int i = 0; i < soundIds.length; i++) 
		{
			soundIds[i] = soundPool.load(context, VictoryMarchSounds.SOUND_FILES[i], 1);
		}
	}
	
	public void playSound(int i) 
	{
		// The index i must be below SOUND_FILES.length.
		soundPool.play(soundIds[i], 1.0f, 1.0f, 1, 0, 1.0f);
	}
	
	public void playMusic(int i) 
	{
		stopMusic();
		music = MediaPlayer.create(context, VictoryMarchSounds.MUSIC_FILES[i]);
		music.setLooping(true);
		music.start();
	}
	
	public void stopMusic() 
	{
		if (music != null) 
		{
			music.stop();
			music.release();
			music = null;
		}
	}
	
	public void pauseMusic() 
	{
		if (music != null && music.isPlaying()) 
		{
			music.pause();
		}
	}
	
	// Only a paused player is kept while not playing: a stopped one is released.
	public void restoreMusic() 
	{
		if (music != null && !music.isPlaying()) 
		{
			music.start();
		}
	}
}
