/**
 * Stand-in for the app framework's FusionMessage: a request to a service (or a page) by service
 * and action name, with its parameters, its answer or error and the callback that hears about it
 * (written from this module's calls).
 */
package com.taobao.trip.common.api;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class FusionMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String service;
    private String action;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private Object responseData;
    private String errorMsg;
    private volatile boolean cancelled;
    private volatile boolean finished;
    private transient FusionCallBack callBack;

    public FusionMessage() {
    }

    public FusionMessage(String service, String action) {
        this.service = service;
        this.action = action;
    }

    public String getService() {
        return service;
    }

    public String getActionName() {
        return action;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setParam(String key, String[] values) {
        params.put(key, values);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setFusionCallBack(FusionCallBack callBack) {
        this.callBack = callBack;
    }

    public FusionCallBack getFusionCallBack() {
        return callBack;
    }

    public Object getResponseData() {
        return responseData;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isCancel() {
        return cancelled;
    }

    /** Set by FusionBus.cancelMessage. */
    void setCancel(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /** True once the answer (or the error) has been handed to the callback. */
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public String toString() {
        return "FusionMessage{" + service + "/" + action + " " + params + "}";
    }
}
