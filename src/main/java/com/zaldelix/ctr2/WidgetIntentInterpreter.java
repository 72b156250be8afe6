/*
 * Holds a fixed table from widget event ids 1 to 5 to event names, while its three overrides
 * return constants: 0 for name lookup and intent processing, an empty string for id lookup.
 */
package com.zaldelix.ctr2;

import android.content.Intent;

import com.zaldelix.zframework.AbstractIntentInterpreter;

import java.util.HashMap;
import java.util.Map;

public class WidgetIntentInterpreter extends AbstractIntentInterpreter{
	
	/**
	 * Double-brace initialization: an anonymous HashMap subclass filled once when the class loads.
	 */
	private static final Map<Integer, String> eventMap = new HashMap< Integer, String >(){
		{
			put( 1, "SHOWMAP" );
			put( 2, "SHOWACHIEVEMENTS" );
			put( 3, "SHOWSTOREHINTS" );
			put( 4, "SHOWSTOREBOMBS" );
			put( 5, "SHOWSTORETELEPORTS" );
		}
	};
	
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
		return 0;
	}
}
