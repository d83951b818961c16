/*
 * Discards the response body and always returns null, for calls whose result is not used.
 */
package com.dg.libs.rest.parsers;

import java.io.InputStream;

public class NoResponseParser implements HttpResponseParser<Void> {
	
	public static final String TAG = "NoResponseParser";

	@Override
	public Void parse(InputStream responseBody) throws Exception {
		return null;
	}

}
