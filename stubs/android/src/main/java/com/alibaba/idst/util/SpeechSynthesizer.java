// Stand-in for the Aliyun speech SDK's synthesis request: the cloud service can't be reached here, so start() reports the task failed and no audio.
package com.alibaba.idst.util;

public class SpeechSynthesizer {
    private static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private final SpeechSynthesizerCallback callback;
    private String text;

    SpeechSynthesizer(SpeechSynthesizerCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
    }

    public void setAppkey(String appkey) {
    }

    public void setVoice(String voice) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSampleRate(String sampleRate) {
    }

    public void setFormat(String format) {
    }

    public void setVolume(int volume) {
    }

    public void setSpeechRate(int speechRate) {
    }

    /** Returns a negative code: the request did not start. */
    public int start() {
        callback.onTaskFailed("speech synthesis service not available; text not spoken: " + text,
                ERROR_SERVICE_UNAVAILABLE);
        callback.onChannelClosed("closed", ERROR_SERVICE_UNAVAILABLE);
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public int stop() {
        return 0;
    }

    public int cancel() {
        return 0;
    }
}
