package com.selvatro.scat_android.server;

import android.content.Context;

import com.selvatro.scat_android.helpers.ImageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * Local HTTP server that serves the files of the attachment folder (ImageHelper.getAttachmentPath)
 * by name: GET http://127.0.0.1:8080/<file name>. An unknown name answers 404. It starts listening
 * in its constructor.
 */
public class NANOServer extends NanoHTTPD {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8080;

    private Context context;

    public NANOServer(Context context) throws IOException {
        super(HOST, PORT);
        this.context = context;
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Only the last segment of the path names the file.
        String name = new File(session.getUri()).getName();
        File file = new File(ImageHelper.getAttachmentPath(context), name);

        if (name.isEmpty() || !file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        try {
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(name), new FileInputStream(file), file.length());
        } catch (FileNotFoundException e) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
    }
}
