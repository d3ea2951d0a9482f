package com.selnedor.digitaldeskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimerReceiver extends BroadcastReceiver
{
/**
 * Forwards every broadcast unchanged. This receiver keeps no state of its own.
 */
@Override
  public void onReceive(Context context, Intent intent) 
  {
	// Method updateGUI(Intent) update GUI in the context of Timer class
	// static so can pass the intent and it will do all the work.
	Timer.updateGUI(intent); 
  }
}
