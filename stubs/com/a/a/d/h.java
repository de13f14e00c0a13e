// Stand-in for the HTTP library's response: a holds the result.
package com.a.a.d;

public class h<T> {
    public final T a;

    public h(T result) {
        a = result;
    }
}
