// Stand-in for the Audience Network SDK's load error (an ad service); a() is its message.
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
