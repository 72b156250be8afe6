/*
 * Shows the text held in the static assertionText in a scrollable TextView that wraps its content
 * inside a LinearLayout, and keeps the search key from opening the search UI.
 */
package com.zaldelix.zframework;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZAssertActivity extends Activity {
	
	/**
	 * Must be set before the activity is created, because onCreate reads it once; the default
	 * empty string shows a blank screen.
	 */
	public static String assertionText = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout layout = new LinearLayout( this );
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( 
			ViewGroup.LayoutParams.WRAP_CONTENT, 
			ViewGroup.LayoutParams.WRAP_CONTENT 
		);
		
		setContentView( layout );
		
		TextView tv = new TextView( this );
		tv.setMovementMethod( ScrollingMovementMethod.getInstance() );
		tv.setText( assertionText );
		
		layout.addView( tv, params );
	}
	
	@Override
	public boolean onSearchRequested() {
		return false;
	}
	
}
