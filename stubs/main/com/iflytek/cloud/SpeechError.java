package com.iflytek.cloud;

/** Stand-in for iFlytek MSC's speech error (not served by any registry): a code and a description. */
public class SpeechError {

    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return description;
    }
}
