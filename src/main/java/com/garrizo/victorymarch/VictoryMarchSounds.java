/*
 * Lists the raw audio resources for the game, one array for sound effects and one for music
 * tracks.
 */
package com.garrizo.victorymarch;

public class VictoryMarchSounds {
	
	/**
	 * The trailing comment on each entry is its index. Indexes come from list order, not from the
	 * numbers in the resource names, so index 11 is sound13. Inserting or moving an entry shifts
	 * the index of every entry after it.
	 */
	public final static int[] SOUND_FILES = new int[]{
			R.raw.sound07,		// 0
			R.raw.sound08,		// 1
			R.raw.sound12,		// 2
			R.raw.sound14,		// 3
			R.raw.sound15,		// 4
			R.raw.sound16,		// 5
			R.raw.sound17,		// 6
			R.raw.sound18,		// 7
			R.raw.sound19,		// 8
			R.raw.sound20,		// 9
			R.raw.sound21,		// 10
			R.raw.sound13,		// 11
			R.raw.sound22,		// 12
			R.raw.sound23,		// 13
			R.raw.sound24,		// 14
			R.raw.sound25,		// 15
			R.raw.sound26,		// 16
			R.raw.sound27,		// 17
			R.raw.sound28,		// 18
			R.raw.sound32,		// 19
			R.raw.sound33,		// 20
			R.raw.sound34,		// 21
			R.raw.sound35,		// 22
			R.raw.sound36,		// 23
			R.raw.sound37,		// 24
			R.raw.sound38,		// 25
			R.raw.sound40,		// 26
			R.raw.sound41,		// 27
			R.raw.sound39,		// 28
			R.raw.sound42,		// 29
			R.raw.sound43,		// 30
			R.raw.sound09,		// 31
			R.raw.sound10,		// 32
			R.raw.sound11,		// 33
			R.raw.sound29,		// 34
			R.raw.sound30,		// 35
			R.raw.sound31,		// 36
			R.raw.sound44,		// 37
			R.raw.sound45,		// 38
	};
	
	/**
	 * Music tracks in index order.
	 */
	public final static int[] MUSIC_FILES = new int[]{
			R.raw.music0,		// 0
			R.raw.music1,		// 1
			R.raw.music2,		// 2
			R.raw.music3,		// 3
			R.raw.music4,		// 4
			R.raw.music5,		// 5
			R.raw.music6,		// 6
	};

}
