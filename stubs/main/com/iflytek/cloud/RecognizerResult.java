package com.iflytek.cloud;

/** Stand-in for iFlytek MSC's recognizer result (not served by any registry): a dictation JSON string. */
public class RecognizerResult {

    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
