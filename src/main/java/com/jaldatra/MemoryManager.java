/*
 * Logs Java heap figures taken from Runtime: total, used and max, under the MemoryManager tag,
 * through a lazily created single instance.
 */
package com.jaldatra;

import android.os.Debug;
import android.util.Log;

public class MemoryManager
{
	private static MemoryManager _instance;
	
	static public MemoryManager instance() {
		if (_instance == null)
		_instance = new MemoryManager();
		return _instance;
	}
	
	public void Investigate()
	{
		Log.d("MemoryManager", "Total Memory=" + Runtime.getRuntime().totalMemory());
		// Used memory is total minus free, so 64 MB total with 16 MB free logs 48 MB, in bytes.
		Log.d("MemoryManager", "Total Memory Used=" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
		Log.d("MemoryManager", "Max Memory=" + +Runtime.getRuntime().maxMemory());
		Debug.getNativeHeapAllocatedSize();
	}
}
