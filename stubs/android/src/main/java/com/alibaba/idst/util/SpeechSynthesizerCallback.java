// Stand-in for the Aliyun speech SDK's synthesis callback: what a synthesis request reports.
package com.alibaba.idst.util;

public interface SpeechSynthesizerCallback {
    void onSynthesisStarted(String message, int code);

    void onSynthesisCompleted(String message, int code);

    void onBinaryReceived(byte[] data, int code);

    void onChannelClosed(String message, int code);

    void onTaskFailed(String message, int code);

    void onMetaInfo(String message, int code);
}
