/*
 * Scans a plain-text HTTP response line by line for the last usable version string after the word
 * "Version" and returns it, or null when none holds a digit. A request passes it to the REST
 * library, which hands it the response stream.
 */
package com.alrevia.mk.api.base;

import android.util.Log;

import com.dg.libs.rest.parsers.HttpResponseParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CheckForUpdateParser implements HttpResponseParser<String> {

    @Override
    public String parse(InputStream inputStream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        String version = null;

        // The loop runs to the end of the stream, so a later matching line overwrites an earlier
        // one and the last match wins.
        while ((line = reader.readLine()) != null) {
            if (line.contains("Version")) {
                // split takes a regex; strings[1] is the text between the first and second
                // "Version". For example, "Current Version 2.1.0 ..." gives " 2.1.0 ...", whose
                // first six characters trim to "2.1.0".
                String[] strings = line.toString().split("Version");
                if (strings.length < 2 || strings[1].length() < 6) {
                    continue;
                }
                // indexOf("") is always 0, so this keeps the first six characters after "Version",
                // then trims them. A line with a shorter remainder is skipped above.
                String tempVersion = strings[1].substring(strings[1].indexOf(""),
                        strings[1].indexOf("") + 6).trim();
                tempVersion = tempVersion.toString().trim();
                Log.d("VERZZ", tempVersion);

                // Candidates without a digit, such as a label followed by markup, are dropped so
                // they cannot replace an earlier good value.
                if (containsNumber(tempVersion)) {
                    version = tempVersion;
                }
            }
        }
        if (containsNumber(version)) {
            return version;
        } else {
            return null;
        }
    }

    /**
     * Null yields false, so parse returns null when nothing matched.
     */
    public final boolean containsNumber(String version) {
        return version != null && version.matches(".*[0-9].*");
    }
}
