/*
 * Turns an incoming intent into a code from native code: its requestCode int extra, or -1 when
 * absent, goes to getCodeForNotification; the name and id lookups return fixed 0 and empty values.
 */
package com.zaldelix.ctr2;

import android.content.Intent;

import com.zaldelix.zframework.AbstractIntentInterpreter;

public class LocalPushIntentInterpreter extends AbstractIntentInterpreter{
	
	private static final String TAG = "LocalPushIntentInterpreter";
	
	@Override
	public int getIdForString( String name )
	{
		return 0;
	}

	@Override
	public String getStringForId( int id )
	{
		return "";
	}

	@Override
	public int processIntent( Intent intent )
	{
		int notificationId = intent.getIntExtra( "requestCode", -1 );
		return getCodeForNotification( notificationId );
	}
	
	/**
	 * Needs its native implementation linked; otherwise a call throws UnsatisfiedLinkError.
	 */
	public native int getCodeForNotification( int notificationId );
}
