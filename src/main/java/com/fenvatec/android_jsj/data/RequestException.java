/*
 * Checked exception that carries only a detail message, passed to Exception's constructor.
 */
package com.fenvatec.android_jsj.data;

class RequestException extends Exception {

    private static final long serialVersion = 1L;
    
    public RequestException(final String detailMessage) {
        super(detailMessage);
    }

}
