/*
 * Starts by launching versionActivity with a tag extra of 1, then runs the framework's onCreate;
 * it supplies a CTR2View as the view and installs one WidgetIntentInterpreter on both the view and
 * the activity.
 */
package com.zaldelix.ctr2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.zaldelix.sdk.game.versionActivity;
import com.zaldelix.zframework.ZActivity;
import com.zaldelix.zframework.ZView;

public class CTR2Activity extends ZActivity{
	private static final String TAG = CTR2Activity.class.getSimpleName();
	
    @Override
    protected void setUpIntentInterpreter() {
    	// Clears the previous interpreter before the new instance is shared between the view and
    	// the activity.
    	setIntentInterpreter(null);
    	
    	WidgetIntentInterpreter interpreter = new WidgetIntentInterpreter();
		view.setIntentInterpreter( interpreter );		
    	setIntentInterpreter(interpreter);
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
		Intent intent = new Intent(this, versionActivity.class);
		intent.putExtra("tag", 1);
		startActivity(intent);


        super.onCreate(savedInstanceState);
    }

    @Override
    protected ZView createView( RelativeLayout layout )
    {
        return new CTR2View( this, layout );
    }
}
