// A stand-in for the OpenFeint game network's Leaderboard: the service is gone and no registry
// serves its SDK. Only what the game calls.
package com.openfeint.api.resource;

public class Leaderboard 
{
	final String id;
	
	public Leaderboard(String _id) 
	{
		id = _id;
	}
}
