/*
 * Headless fragment that asks the system for one runtime permission when it starts and reports the
 * result to Unity through DangerousPermissionManager. Permission and request code come from its
 * arguments. A matching result marks every returned permission as already requested, sends success
 * or denial, and then removes the fragment.
 */
package com.jaldatra;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class MyFragment extends Fragment
{
	String _permission;
	int _requestCode;

	static MyFragment newInstance(String permission, int requestCode)
	{
		MyFragment f = new MyFragment();

		// Supply permission input as an argument.
		Bundle args = new Bundle();
		args.putString("permission", permission);
		args.putInt("requestCode", requestCode);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
		int[] grantResults) {
		// Read again from the arguments because the field set in onStart may be gone after the
		// fragment is recreated.
		_requestCode = getArguments().getInt("requestCode");

		SharedPreferences permissionStatus = UnityPlayer.currentActivity.getSharedPreferences(DangerousPermissionManager.DANGEROUS_PERMISSION_PREF_FILE_NAME, Context.MODE_PRIVATE);

		for (int i = 0; i < permissions.length; ++i)
		{
			// Every permission in the result is marked as requested, which lets MyDialogFragment
			// offer the settings button later.
			permissionStatus.edit().putBoolean(permissions[i], true).apply();
		}

		// Results carrying any other request code are ignored and leave the fragment in place.
		if (requestCode == _requestCode)
		{
			// Only the first result is checked, since onStart asks for a single permission.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				DangerousPermissionManager.instance().UnitySendMessage("OnMessageReceived", "Success: " + "3");
				DangerousPermissionManager.instance().UnitySendSuccess();
			}
			else
			{
				DangerousPermissionManager.instance().UnitySendMessage("OnMessageReceived", "Denied: "+"4");
				DangerousPermissionManager.instance().UnitySendDenied();
			}

			FragmentManager fragmentManager = getActivity().getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();

			// Removal stops onStart from asking again the next time the activity starts.
			transaction.remove(this);
			transaction.commit();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		_permission = getArguments().getString("permission");
		_requestCode = getArguments().getInt("requestCode");

		final String[] permissions = { _permission };
		// The result comes back to onRequestPermissionsResult with this same code.
		requestPermissions(permissions, _requestCode);
	}
}
