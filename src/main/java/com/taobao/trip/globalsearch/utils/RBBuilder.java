/*
 * Wraps a RemoteBusiness request in a chainable builder. A constructor builds it from an
 * MtopRequest or a data object and sets the protocol. The chained setters then configure the
 * method, the listener and useWua, and call starts the request and returns the RemoteBusiness. The
 * setters act on the one wrapped instance, so they must run before call. cancel stops that same
 * request. createRequest is a static shortcut for the data-object constructor.
 */
package com.taobao.trip.globalsearch.utils;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.Utils;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;

public class RBBuilder {

    public static RBBuilder createRequest(IMTOPDataObject dataObject){
        return new RBBuilder(dataObject);
    }

    /**
     * Each builder owns exactly one request, and every method below reads or changes this
     * instance.
     */
    private RemoteBusiness mBusiness;

    public RBBuilder(MtopRequest request) {
        mBusiness = RemoteBusiness.build(request);
        // debuggable builds use plain HTTP, release builds use HTTPS
        if (Utils.isDebugable(StaticContext.application())) {
            mBusiness.protocol(ProtocolEnum.HTTP);
        } else {
            mBusiness.protocol(ProtocolEnum.HTTPSECURE);
        }
    }

    public RBBuilder(IMTOPDataObject dataObject) {
        mBusiness = RemoteBusiness.build(dataObject);
        // debuggable builds use plain HTTP, release builds use HTTPS
        if (Utils.isDebugable(StaticContext.application())) {
            mBusiness.protocol(ProtocolEnum.HTTP);
        } else {
            mBusiness.protocol(ProtocolEnum.HTTPSECURE);
        }
    }

    public RBBuilder setMethod(MethodEnum methodEnum) {
        mBusiness.reqMethod(methodEnum);
        return this;
    }

    public RBBuilder addListener(MtopListener listener) {
        mBusiness.registeListener(listener);
        return this;
    }

    /**
     * The response class is handed to startRequest; the version without it starts the request with
     * no class given.
     */
    public RemoteBusiness call(Class<? extends BaseOutDo> clazz) {
        mBusiness.startRequest(clazz);
        return mBusiness;
    }

    public RemoteBusiness call() {
        mBusiness.startRequest();
        return mBusiness;
    }

    public RBBuilder useWua(){
        mBusiness.useWua();
        return this;
    }

    public void cancel() {
        mBusiness.cancelRequest();
    }
}
