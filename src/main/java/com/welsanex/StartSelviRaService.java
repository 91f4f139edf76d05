package com.welsanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * Target of the daily reward alarm set by DailyRewardBootReceiver: starts the reward check.
 */

public class StartSelviRaService extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
	  context.startService(new Intent(context, SelviRaService.class));
  }

}
