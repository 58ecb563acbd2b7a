/*
 * Holds one Google API client, reached through a lazily created instance, that connects with Plus,
 * Games and Drive app-folder access on Unity's current activity. Initialize must run before
 * IsAccessible, which reads the client's connection state. Connection callbacks only log their
 * outcome.
 */
package com.jaldatra;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.unity3d.player.UnityPlayer;

public class CloudManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	private GoogleApiClient _googleApiClient;
	private static CloudManager _instance;
	private String _unityGameObjectName;
	
	static public CloudManager instance()
	{
		if (_instance == null)
			_instance = new CloudManager();
		return _instance;
	}
	
	public void Initialize(String unityGameObjectName)
	{
		_unityGameObjectName = unityGameObjectName;
		// The client is bound to Unity's current activity and asks for the Plus login, Games and
		// Drive app-folder scopes.
		_googleApiClient = new GoogleApiClient.Builder(UnityPlayer.currentActivity)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Plus.API)
			.addScope(Plus.SCOPE_PLUS_LOGIN)
			.addApi(Games.API)
			.addScope(Games.SCOPE_GAMES)
			.addApi(Drive.API)
			.addScope(Drive.SCOPE_APPFOLDER)
			.build();
		
		// connect returns at once, and the outcome arrives later through onConnected or
		// onConnectionFailed.
		_googleApiClient.connect();
	}
	
	public boolean IsAccessible()
	{
		// Gives false until the asynchronous connection has completed.
		return _googleApiClient.isConnected();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		Log.d("CloudManager", "Connection error failed with " + result.getErrorCode());
	}

	@Override
	public void onConnected(Bundle data)
	{
		Log.d("CloudManager", "Connection success");
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
	}
}
