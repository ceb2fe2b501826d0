/*
 * Wraps a token string set once by the constructor and returned by getToken.
 */
package com.selritec.wfoj.clean.common.event;

public final class TokenHolder {
    private String token;

    public TokenHolder(String token) {
        this.token = token;
    }

    public final String getToken() {
        return this.token;
    }
}
