/*
 * Holds a gift request's parameter map; the constructor keeps the given map itself without
 * copying.
 */
package com.my.mcsocial;

import java.util.Map;

public class MCSOpenGraphRequest {

	private final Map<String, Object> mParams;

	public MCSOpenGraphRequest(Map<String, Object> params) {
		mParams = params;
	}

	public Map<String, Object> getParams() {
		return mParams;
	}
}
