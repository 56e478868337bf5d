package com.garrizo.victorymarch;

public class VictoryMarchSounds {
	
	/**
	 * Entries are not in ascending order, so a sound's index is its position in this array.
	 * Inserting or reordering entries changes which sound each index plays.
	 */
	public final static int[] SOUND_FILES = new int[]{
			2130968583,		// 0
			2130968584,		// 1
			2130968588,		// 2
			2130968590,		// 3
			2130968591,		// 4
			2130968592,		// 5
			2130968593,		// 6
			2130968594,		// 7
			2130968595,		// 8
			2130968596,		// 9
			2130968597,		// 10
			2130968589,		// 11
			2130968598,		// 12
			2130968599,		// 13
			2130968600,		// 14
			2130968601,		// 15
			2130968602,		// 16
			2130968603,		// 17
			2130968604,		// 18
			2130968608,		// 19
			2130968609,		// 20
			2130968610,		// 21
			2130968611,		// 22
			2130968612,		// 23
			2130968613,		// 24
			2130968614,		// 25
			2130968616,		// 26
			2130968617,		// 27
			2130968615,		// 28
			2130968618,		// 29
			2130968619,		// 30
			2130968585,		// 31
			2130968586,		// 32
			2130968587,		// 33
			2130968605,		// 34
			2130968606,		// 35
			2130968607,		// 36
			2130968620,		// 37
			2130968621,		// 38
	};
	
	/**
	 * A music index is a position in this array, so it must stay in step with the index the
	 * renderer gets from LibGetMusicIdx.
	 */
	public final static int[] MUSIC_FILES = new int[]{
			2130968576,		// 0
			2130968577,		// 1
			2130968578,		// 2
			2130968579,		// 3
			2130968580,		// 4
			2130968581,		// 5
			2130968582,		// 6
	};

}
