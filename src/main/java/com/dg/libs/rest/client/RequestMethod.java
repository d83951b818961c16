/* Part of the small replacement for the com.dg.libs.rest client library (not served by any registry). */
package com.dg.libs.rest.client;

public enum RequestMethod {
    GET, POST
}
