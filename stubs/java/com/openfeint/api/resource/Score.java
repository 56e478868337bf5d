// A stand-in for the OpenFeint game network's Score: the service is gone and no registry serves
// its SDK. It keeps each leaderboard's best score for the life of the process and logs each post
// under the tag "OpenFeint".
package com.openfeint.api.resource;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Score 
{
	static final Map<String, Long> best = new HashMap<String, Long>();
	
	final long score;
	
	public Score(long _score, String _displayText) 
	{
		score = _score;
	}
	
	public void submitTo(Leaderboard _leaderboard, SubmitToCB _cb) 
	{
		Log.i("OpenFeint", "score " + score + " to leaderboard " + _leaderboard.id);
		Long old = best.get(_leaderboard.id);
		boolean newHighScore = old == null || score > old;
		if (newHighScore) best.put(_leaderboard.id, score);
		_cb.onSuccess(newHighScore);
	}
	
	public interface SubmitToCB 
	{
		void onSuccess(boolean newHighScore);
		void onFailure(String exceptionMessage);
	}
}
