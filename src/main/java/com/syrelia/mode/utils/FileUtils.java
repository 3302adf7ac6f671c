package com.syrelia.mode.utils;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * File utilities
 */
public class FileUtils {
    /**
     * Finds file in local raw assets and returns its content
     *
     * @param resources Assets resource location
     * @param resourceId Raw asset file resource id
     * @return String content of file
     */
    public static String loadStringFromRawResource(Resources resources, int resourceId) {
        // The caller owns nothing here; the stream opened below is closed in this method once its
        // text is read.
        InputStream inputStream = resources.openRawResource(resourceId);
        String data = streamToString(inputStream);
        try {
            // A failed close is ignored, so the content already read is still returned.
            inputStream.close();
        } catch (IOException ignored) {}
        return data;
    }

    /**
     * Returns contents of an input stream as a String
     *
     * @param inputStream Input stream to get the data from
     * @return String representation of the input stream
     */
    private static String streamToString(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // readLine strips line terminators, so each line gets a single "\n" back; CRLF input
            // comes out as LF, and a last line without a newline still gains one.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
        } catch (IOException ignored) {
            // Do nothing
        }

        return stringBuilder.toString();
    }
}
