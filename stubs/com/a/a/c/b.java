// Stand-in for the HTTP library's exception.
package com.a.a.c;

public class b extends Exception {
    public b(String message, Throwable cause) {
        super(message, cause);
    }
}
