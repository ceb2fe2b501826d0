package com.selritec.wfoj.clean.common.event;

public final class TokenHolder {
    private String token;

    public TokenHolder(String str) {
        this.token = str;
    }

    public final String getToken() {
        return this.token;
    }
}
