package com.ixnotec.dragon.toolkit.nmsp;

/**
 * Why an auth request failed: a short code of the client's own, or the HTTP status and body of
 * the server's answer.
 */
class AuthError {
    final short code;
    final int httpStatus;
    final String body;

    AuthError(short code) {
        this.code = code;
        this.httpStatus = 0;
        this.body = null;
    }

    AuthError(int httpStatus, String body) {
        this.code = 0;
        this.httpStatus = httpStatus;
        this.body = body;
    }

    @Override
    public String toString() {
        return "AuthError(" + code + ", " + httpStatus + ", " + body + ")";
    }
}
