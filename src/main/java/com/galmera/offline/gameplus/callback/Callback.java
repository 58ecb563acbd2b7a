/*
 * A single-method listener that receives its result as an untyped map.
 */
package com.galmera.offline.gameplus.callback;

import java.util.Map;

/**
 * callback
 *
 */
public interface Callback {

	public void callback(Map<?, ?> map);

}
