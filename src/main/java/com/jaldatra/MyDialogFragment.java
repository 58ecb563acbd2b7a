/*
 * Explanatory dialog shown before a runtime permission request. The permission and the name of a
 * description string resource travel in the fragment's arguments. The positive button and a cancel
 * both pass the request on to GeneratePermissionFragment for the system prompt. When the
 * preferences show the permission was asked before and the system gives no rationale, a second
 * button reports denial to Unity and opens the app's settings page. Errors are sent as text to
 * Unity's OnMessageReceived callback.
 */
package com.jaldatra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.unity3d.player.UnityPlayer;

public class MyDialogFragment extends DialogFragment
{
	String _permission;
	String _description;

	/**
	 * Values go into the arguments bundle, which the handlers read back, rather than into fields.
	 */
	static MyDialogFragment newInstance(String permission, String description)
	{
		MyDialogFragment f = new MyDialogFragment();

		// Supply permission input as an argument.
		Bundle args = new Bundle();
		args.putString("permission", permission);
		args.putString("description", description);
		f.setArguments(args);

		return f;
	}

	/**
	 * A back press or a tap outside the dialog still leads to the system prompt instead of a
	 * denial.
	 */
	public void onCancel(DialogInterface dialog) {
		_permission = getArguments().getString("permission");

		// The hand-off is posted to the UI thread of Unity's current activity, because adding the
		// fragment is a UI step.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				DangerousPermissionManager.instance().GeneratePermissionFragment(_permission, getActivity());
			}
		});
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		_permission = getArguments().getString("permission");
		_description = getArguments().getString("description");
		// Use the Builder class for convenient dialog construction
		final AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
		final String packageName = UnityPlayer.currentActivity.getPackageName();
		final MyDialogFragment parentFragment = this;
		// Message, title and button text are found by resource name in the app package, so the
		// description must name a string resource.
		builder.setMessage(getResources().getIdentifier(_description, "string", packageName))
			.setTitle(getResources().getIdentifier("dangerousPermissionTitle", "string", packageName))
			.setPositiveButton(getResources().getIdentifier("dangerousPermissionOk", "string", packageName), new DialogInterface.OnClickListener()
			{

				public void onClick(DialogInterface dialog, int id)
				{
					try {
						FragmentManager fragmentManager = UnityPlayer.currentActivity.getFragmentManager();
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						// The dialog fragment is removed before the system request is queued, so
						// the two are not shown together.
						transaction.remove(parentFragment);
						transaction.commit();
						UnityPlayer.currentActivity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								try
								{
									DangerousPermissionManager.instance().GeneratePermissionFragment(_permission, getActivity());
								} catch (Exception e)
								{
									// Failures inside the posted task can't reach the outer catch,
									// so they are reported to Unity separately.
									DangerousPermissionManager.instance().UnitySendMessage("OnMessageReceived", "run1 Error: "+e);
								}
							}
						});
					} catch (Exception e)
					{
						DangerousPermissionManager.instance().UnitySendMessage("OnMessageReceived", "onClick1 Error: "+e);
					}
				}
			});
		try{
			// Both must hold: MyFragment recorded an earlier request for this permission, and the
			// system now gives no rationale; only then is the settings button added.
			if ((UnityPlayer.currentActivity.getSharedPreferences(DangerousPermissionManager.DANGEROUS_PERMISSION_PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(_permission, false)) &&
				(!ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, _permission)))
			{
				builder.setNegativeButton(getResources().getIdentifier("dangerousPermissionSettings", "string", packageName), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						try
						{
							FragmentManager fragmentManager = UnityPlayer.currentActivity.getFragmentManager();
							FragmentTransaction transaction = fragmentManager.beginTransaction();
							transaction.remove(parentFragment);
							transaction.commit();
							UnityPlayer.currentActivity.runOnUiThread(new Runnable()
							{
								public void run()
								{
									try
									{
										// Unity is told the request was denied before the app's
										// own settings page opens, where the user can grant it by
										// hand.
										DangerousPermissionManager.instance().UnitySendDenied();
										Intent intent = new Intent();
										intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										// The package: URI picks this app's own details page.
										Uri uri = Uri.fromParts("package", UnityPlayer.currentActivity.getPackageName(), null);
										intent.setData(uri);
										UnityPlayer.currentActivity.startActivity(intent);
									} catch (Exception e)
									{
										DangerousPermissionManager.instance().UnitySendMessage("OnMessageReceived", "run2 Error: "+e);
									}
								}
							});
						} catch (Exception e)
						{
							DangerousPermissionManager.instance().UnitySendMessage("OnMessageReceived", "onClick2 Error: "+e);
						}
					}
				});
			}
		} catch (Exception e) {
			// If this check fails, the dialog still shows with only the positive button.
			DangerousPermissionManager.instance().UnitySendMessage("OnMessageReceived", "Error: " + e);
		}

		// Create the AlertDialog object and return it
		return builder.create();
	}
}
