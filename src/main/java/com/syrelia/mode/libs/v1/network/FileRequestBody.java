/*
 * Streams a file from disk as an OkHttp request body. The length is the file's size, and the
 * content type is looked up from the file name's extension, falling back to
 * application/octet-stream. writeTo copies the bytes into the sink in fixed-size chunks.
 */
package com.syrelia.mode.libs.v1.network;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class FileRequestBody extends RequestBody
{
    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private File mFile;

    public FileRequestBody( File file )
    {
        mFile = file;
    }

    @Override
    public MediaType contentType()
    {
        String mime = getMimeType( mFile.getAbsolutePath() );
        return MediaType.parse( mime != null ? mime : "application/octet-stream" );
    }

    @Override
    public long contentLength() throws IOException 
    {
        return mFile.length();
    }

    @Override
    public void writeTo( BufferedSink sink ) throws IOException
    {
        // Copies in 2048-byte chunks, writing only the count actually read, since the last read
        // may fill only part of the buffer.
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream fis = new FileInputStream( mFile );
        try
        {
            int read;
            while( ( read = fis.read( buffer ) ) != -1 )
            {
                sink.write( buffer, 0, read );
            }
        }
        finally
        {
            fis.close();
        }
    }

    public static String getMimeType( String fileName )
    {
    	String extension = MimeTypeMap.getFileExtensionFromUrl( fileName );
    	// When the URL-based parser finds no extension, the text after the last dot is used
    	// instead; with no dot, lastIndexOf gives -1 and the whole name becomes the extension.
    	if( extension.equals( "" ) )
    	{
    		int dotPosition = fileName.lastIndexOf( '.' );
    		extension = fileName.substring( dotPosition + 1, fileName.length() );
    	}
    	return MimeTypeMap.getSingleton().getMimeTypeFromExtension( extension );
    }
}
