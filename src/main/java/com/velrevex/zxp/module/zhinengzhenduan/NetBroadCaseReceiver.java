/*
 * Reacts to network broadcasts by checking whether mobile data or Wi-Fi is connected. When neither
 * is, the first such broadcast handled by this receiver instance shows a dialog offering Wi-Fi
 * settings. Later ones show only a toast, since showAlert is set and never cleared here.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velrevex.zxp.R;

public class NetBroadCaseReceiver extends BroadcastReceiver{

	/**
	 * Per-instance flag; it stays true after the first dialog, even after the network comes back.
	 */
	private boolean showAlert;
	@Override
	public void onReceive(final Context context, Intent intent) 
	{
		try 
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// getNetworkInfo returns null on devices without that network type. A null is
			// treated as not connected.
			NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// If either network is connected, nothing is shown.
			if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) // unconnect network
			{
				if (!showAlert) 
				{
					showAlert = true;//如果已经显示了。则不再重复显示
					new AlertDialog
					.Builder(context)
					.setTitle(context.getString(R.string.set_net_title))
					.setMessage(context.getString(R.string.set_net_message))
					.setPositiveButton(context.getString(R.string.alertdialog_yes), new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							Intent intent = new Intent();
							// Opens the system Wi-Fi settings screen through its action string.
							intent.setAction("android.settings.WIFI_SETTINGS");
							context.startActivity(intent);
						}
					})
					.setNegativeButton(context.getString(R.string.alertdialog_no), new DialogInterface.OnClickListener() 
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
						}
					})
					.show();
				}
				else 
				{
					Toast.makeText(context, context.getString(R.string.disconnect_wifi), Toast.LENGTH_LONG).show();				
				}
			}
		} 
		catch (Exception e) 
		{
			// Any exception from the check or the dialog is caught and printed, so onReceive
			// returns normally.
			e.printStackTrace();
		}		
	}

}
