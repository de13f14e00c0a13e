// Stand-in for the HTTP library's callback: a(b, String) failure, a(h) success, a(long, long,
// boolean) progress.
package com.a.a.d.a;

import com.a.a.c.b;
import com.a.a.d.h;

public abstract class d<T> {
    public abstract void a(b error, String message);

    public abstract void a(h<T> response);

    public void a(long total, long current, boolean isUploading) {
    }
}
