/**
 * Stand-in for the app framework's MTopNetTaskMessage: a FusionMessage carrying a network request
 * object and the class its answer is parsed into; FusionBus sends it to the back end and stores
 * convertToNeedObject(parsed answer) as the response data (written from this module's calls).
 */
package com.taobao.trip.common.network.impl;

import com.taobao.trip.common.api.FusionMessage;

public class MTopNetTaskMessage<T> extends FusionMessage {

    private static final long serialVersionUID = 1L;

    private final T mRequest;
    private final Class<?> mOutDoClass;

    public MTopNetTaskMessage(T request, Class<?> outDoClass) {
        mRequest = request;
        mOutDoClass = outDoClass;
    }

    public T getRequest() {
        return mRequest;
    }

    public Class<?> getOutDoClass() {
        return mOutDoClass;
    }

    /** Turns the parsed answer into what the caller wants as response data; by default itself. */
    public Object convertToNeedObject(Object outDo) {
        return outDo;
    }
}
