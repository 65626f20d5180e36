// Stand-in for the Aliyun speech SDK's client: it makes synthesis requests, which can't reach the service here.
package com.alibaba.idst.util;

public class NlsClient {

    public SpeechSynthesizer createSynthesizerRequest(SpeechSynthesizerCallback callback) {
        return new SpeechSynthesizer(callback);
    }
}
