package com.selvatro.scat_android.helpers;

import com.android.volley.Response;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

/**
 * POSTs a multipart/form-data body: one text part per param and the file at filePath under the
 * part name "file". The reply is parsed as a JSON object, as VolleyPostRequestHelper does.
 */
public class VolleyMultiPartRequestHelper extends VolleyPostRequestHelper {

    private static final String FILE_PART_NAME = "file";
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final String filePath;

    /**
     * responseClass names the envelope the caller parses the JSON reply into; the request itself
     * delivers the JSON object.
     */
    public VolleyMultiPartRequestHelper(String url, String filePath, Class<?> responseClass, Map<String, String> params,
                                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, params, listener, errorListener);
        this.filePath = filePath;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : getParams().entrySet()) {
                write(bos, TWO_HYPHENS + boundary + LINE_END);
                // Text parts carry no Content-Type: servers read them as plain form fields.
                write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END);
                write(bos, entry.getValue() + LINE_END);
            }

            File file = new File(filePath);
            String mimeType = URLConnection.guessContentTypeFromName(file.getName());
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
            write(bos, TWO_HYPHENS + boundary + LINE_END);
            write(bos, "Content-Disposition: form-data; name=\"" + FILE_PART_NAME + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
            write(bos, "Content-Type: " + mimeType + LINE_END + LINE_END);
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
            is.close();
            write(bos, LINE_END);

            write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes("UTF-8"));
    }
}
