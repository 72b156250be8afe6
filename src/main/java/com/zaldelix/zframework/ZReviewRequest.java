/*
 * Shows a three-button rating prompt and reports the button the user chose to native code.
 * showReviewRequest can be called from any thread: it posts the dialog to the UI thread, and each
 * button queues its native callback onto the GLSurfaceView's render thread, the only place these
 * native methods are called from. The rate button calls pressedYes and then pressedDontAsk;
 * remind-later and don't-ask each call one callback.
 */
package com.zaldelix.zframework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Build;

public class ZReviewRequest {
  private Activity activity;
  private GLSurfaceView view;


  public ZReviewRequest(Activity activity, GLSurfaceView view)
  {
    this.activity = activity;
    this.view = view;
  }

  /**
   * The dark Holo theme needs the two-argument constructor added in Honeycomb (API 11), so older
   * versions get the default theme. The lint suppression covers that newer call, which is reached
   * only after the version check.
   */
  @SuppressLint("NewApi")
  private static AlertDialog.Builder newAlertDialogBuilder(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      return new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);
    } else {
      return new AlertDialog.Builder(activity);
    }
  }

  public void showReviewRequest(final String title, final String message, final String remindMeLater, final String rateOption, final String dontAsk) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AlertDialog.Builder dlgBuilder = newAlertDialogBuilder(activity);
        // Dismissing the dialog without pressing a button, for example with Back, sends no native
        // callback, because no cancel listener is set.
        dlgBuilder
          .setTitle(title)
          .setMessage(message)
          .setPositiveButton(rateOption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              view.queueEvent(new Runnable() {
                @Override
                public void run() {
                  // Both callbacks run in one queued event and in this order, so the native side
                  // sees the rate choice before don't-ask.
                  pressedYes();
                  pressedDontAsk();
                }
              });
            }
          }).setNeutralButton(remindMeLater, new DialogInterface.OnClickListener(){
        	  @Override
        	  public void onClick(DialogInterface dialogInterface, int i) {
        		  view.queueEvent(new Runnable() {
                      @Override
                      public void run() {
                        pressedRemindMeLater();
                      }
                    });
        	  }
          }).setNegativeButton(dontAsk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              view.queueEvent(new Runnable() {
                @Override
                public void run() {
                  pressedDontAsk();
                }
              });
            }
          })
          .show();

      }
    });
  }

  private native void pressedYes();
  private native void pressedRemindMeLater();
  private native void pressedDontAsk();
}
