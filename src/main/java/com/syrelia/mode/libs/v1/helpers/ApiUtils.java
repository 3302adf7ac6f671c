/*
 * Builds OkHttp request bodies and multipart parts for form fields and file uploads, and looks up
 * a MIME type from a path's extension.
 */
package com.syrelia.mode.libs.v1.helpers;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.syrelia.mode.libs.v1.network.FileRequestBody;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApiUtils {
    public static RequestBody createPartFromString(String value) {
        // Null or empty values give no body at all, so callers must handle a null part.
        if (TextUtils.isEmpty(value))
            return null;

        return RequestBody.create(MultipartBody.FORM, value);
    }

    public static FileRequestBody createFilePart(String path) {
        File file = new File(path);
        // A file whose extension has no known MIME type is sent as application/octet-stream.
        return new FileRequestBody(file);
    }

    public static MultipartBody.Part prepareFilePart(String name, String path){
        File file = new File(path);
        // The part's filename is the last path segment, e.g. photo.jpg for a path ending in
        // /photo.jpg.
        return MultipartBody.Part.createFormData(name, file.getName(), createFilePart(path));
    }

    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // When the framework helper yields no extension, the text after the last dot is used; with
        // no dot lastIndexOf gives -1, so the whole string is taken. An unknown extension makes
        // the lookup return null.
        if (extension.equals(""))
            extension = url.substring(url.lastIndexOf('.') + 1, url.length());

        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
