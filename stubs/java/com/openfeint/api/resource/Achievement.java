// A stand-in for the OpenFeint game network's Achievement: the service is gone and no registry
// serves its SDK. It keeps the achievements unlocked for the life of the process and logs each
// unlock under the tag "OpenFeint".
package com.openfeint.api.resource;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Achievement 
{
	static final Set<String> unlocked = new HashSet<String>();
	
	final String id;
	
	public Achievement(String _id) 
	{
		id = _id;
	}
	
	public void unlock(UnlockCB _cb) 
	{
		Log.i("OpenFeint", "unlock achievement " + id);
		_cb.onSuccess(unlocked.add(id));
	}
	
	public interface UnlockCB 
	{
		void onSuccess(boolean newUnlock);
	}
}
