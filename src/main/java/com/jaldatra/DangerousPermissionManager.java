/*
 * Runs Android runtime permission requests for Unity and reports each outcome through
 * UnitySendMessage to a configured game object and callback names. InitPlugin has to run first so
 * the target and callback names are set. On API 23 and above an already granted permission
 * succeeds at once; otherwise a non-empty description shows MyDialogFragment first, and an empty
 * one adds a headless MyFragment that makes the system request directly. Below API 23 the request
 * always reports success, and an exception while adding a fragment reports denial.
 */
package com.jaldatra;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class DangerousPermissionManager
{
	public static DangerousPermissionManager _instance;

	public String _sendMessageTarget = null;
	public String _successCallbackName = null;
	public String _deniedCallbackName = null;

	/**
	 * Preferences file where MyFragment marks each permission that has already been requested;
	 * MyDialogFragment reads it to decide whether to offer a settings button.
	 */
	public static String DANGEROUS_PERMISSION_PREF_FILE_NAME = "DPPrefFileName";

	public static DangerousPermissionManager instance() {
		if (_instance == null)
			_instance = new DangerousPermissionManager();
		return _instance;
	}

	public void GeneratePermissionFragment(String permission, Activity activity)
	{
		// The random request code, from 0 to 9999, lets MyFragment ignore permission results that
		// belong to other requests.
		MyFragment myFragment = MyFragment.newInstance(permission, new Random().nextInt(10000));
		FragmentManager fragmentManager = activity.getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Container ID 0 adds the fragment without attaching any view.
		transaction.add(0, myFragment);
		transaction.commit();
	}

	public void InitPlugin(String sendMessageTarget, String successCallbackName, String deniedCallbackName)
	{
		_sendMessageTarget = sendMessageTarget;
		_successCallbackName = successCallbackName;
		_deniedCallbackName = deniedCallbackName;
	}

	public void RequestPermission(String permission, String description)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// Check if the user already authorized this permission
			if (UnityPlayer.currentActivity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
			{
				UnitySendSuccess();
				return;
			}

			Activity currentActivity = UnityPlayer.currentActivity;
			// The description is a string resource name, resolved later by MyDialogFragment.
			if (description != null && !description.isEmpty())
			{
				// Show popup with a description for the permission
				try
				{
					DialogFragment newFragment = MyDialogFragment.newInstance(permission, description);
					FragmentManager fragmentManager = UnityPlayer.currentActivity.getFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.add(0, newFragment);
					transaction.commit();
				}
				catch (Exception e)
				{
					UnitySendDenied();
				}
			}
			else
			{
				try
				{
					GeneratePermissionFragment(permission, currentActivity);
				}
				catch (Exception e)
				{
					UnitySendDenied();
				}
			}
		}
		else
		{
			// No need to manually ask the user in version < M
			UnitySendSuccess();
		}
	}

	public void RequestWriteExternalStorage(String description)
	{
		String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
		RequestPermission(permission, description);
	}

	public void UnitySendDenied()
	{
		UnitySendMessage(_deniedCallbackName, "");
	}

	/**
	 * The Unity message is posted from the UI thread, and the name of the method to call on the
	 * target is chosen by the caller.
	 */
	public void UnitySendMessage(final String methodName, final String arg)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				UnityPlayer.UnitySendMessage(_sendMessageTarget, methodName, arg);
			}
		});
	}

	public void UnitySendSuccess()
	{
		UnitySendMessage(_successCallbackName, "");
	}
}
