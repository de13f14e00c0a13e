// Stand-in for the HTTP library's client: a(url, path, resume, rename, callback) downloads url
// into the file at path on a thread of its own and answers the callback on the main thread.
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.c.b;
import com.a.a.d.a.d;
import com.a.a.d.h;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into the file at path on a new thread, ignoring resume and rename, then posts to
 * the main thread either one progress call with the final byte count followed by success, or a
 * failure that carries the exception.
 */
public class b_2 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void a(final String url, final String path, boolean resume, boolean rename, final d<File> callback) {
        new Thread() {
            @Override
            public void run() {
                final File file = new File(path);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    final long total = connection.getContentLength();
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                    }
                    out.close();
                    in.close();
                    final long current = done;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.a(total, current, false);
                            callback.a(new h<File>(file));
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            callback.a(new b(e.getMessage(), e), e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }
}
