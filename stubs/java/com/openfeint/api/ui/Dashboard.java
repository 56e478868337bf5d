// A stand-in for the OpenFeint game network's Dashboard: the service is gone and no registry
// serves its SDK. Opening it is only logged under the tag "OpenFeint".
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard 
{
	public static void open() 
	{
		Log.i("OpenFeint", "dashboard opened");
	}
}
