/**
 * Stand-in for the remote business client: builds a request from a data object the way the real
 * client serialises it, sends it to the in-process search back end (searchbackend.SearchBackend)
 * on the back end's worker thread and delivers the answer on the main looper (written from this
 * module's calls).
 */
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

import searchbackend.SearchBackend;

public class RemoteBusiness {


    private final MtopRequest request;
    private ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    private MethodEnum method = MethodEnum.GET;
    private boolean wua;
    private MtopListener listener;
    /** Count of started requests, and the count up to which cancelRequest() dropped them. */
    private volatile int started;
    private volatile int cancelledUpTo;

    private RemoteBusiness(MtopRequest request) {
        this.request = request;
    }

    public static RemoteBusiness build(MtopRequest request) {
        MtopRequest copy = new MtopRequest();
        if (request != null) {
            copy.setApiName(request.getApiName());
            copy.setVersion(request.getVersion());
            copy.setNeedEcode(request.isNeedEcode());
            copy.setNeedSession(request.isNeedSession());
            copy.setDataParams(new LinkedHashMap<>(request.getDataParams()));
        }
        return new RemoteBusiness(copy);
    }

    public static RemoteBusiness build(IMTOPDataObject dataObject) {
        return new RemoteBusiness(MtopRequest.from(dataObject));
    }

    public RemoteBusiness protocol(ProtocolEnum protocol) {
        if (protocol != null) {
            this.protocol = protocol;
        }
        return this;
    }

    public RemoteBusiness reqMethod(MethodEnum method) {
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public RemoteBusiness registeListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public RemoteBusiness useWua() {
        this.wua = true;
        return this;
    }

    public void startRequest() {
        startRequest(null);
    }

    /**
     * Sends the request on the back end's worker thread. The answer's data is parsed into
     * outClass (when given) there, and the listener is called on the main looper, unless
     * cancelRequest() came first.
     */
    public void startRequest(final Class<? extends BaseOutDo> outClass) {
        final int seq = ++started;
        final String api = request.getApiName();
        final String version = request.getVersion();
        final Map<String, String> params = new LinkedHashMap<>(request.getDataParams());
        final MtopListener target = listener;
        SearchBackend.execute(new Runnable() {
            @Override
            public void run() {
                Runnable delivery = answer(seq, api, version, params, outClass, target);
                if (target instanceof IRemoteBaseListener && seq > cancelledUpTo) {
                    new Handler(Looper.getMainLooper()).post(delivery);
                }
            }
        });
    }

    private Runnable answer(int seq, String api, String version, Map<String, String> params,
                            Class<? extends BaseOutDo> outClass, MtopListener target) {
        final IRemoteBaseListener l = target instanceof IRemoteBaseListener ? (IRemoteBaseListener) target : null;
        String data;
        try {
            data = SearchBackend.call(api, version, params);
        } catch (SearchBackend.Failure f) {
            final MtopResponse response = new MtopResponse(api, version, f.getCode(),
                    f.getResponseCode());
            final boolean system = f.isSystem();
            return new Delivery(seq, l) {
                @Override
                void deliver() {
                    if (system) {
                        l.onSystemError(0, response, null);
                    } else {
                        l.onError(0, response, null);
                    }
                }
            };
        } catch (RuntimeException e) {
            e.printStackTrace();
            final MtopResponse response = new MtopResponse(api, version, "FAIL_SYS_INTERNAL_FAULT", 500);
            return new Delivery(seq, l) {
                @Override
                void deliver() {
                    l.onSystemError(0, response, null);
                }
            };
        }
        final String body = "{\"data\":" + (data == null ? "{}" : data) + "}";
        BaseOutDo parsed = null;
        if (outClass != null) {
            try {
                parsed = JSON.parseObject(body, outClass);
            } catch (RuntimeException e) {
                e.printStackTrace();
                final MtopResponse response = new MtopResponse(api, version,
                        "ANDROID_SYS_JSONDATA_PARSE_ERROR", 200);
                return new Delivery(seq, l) {
                    @Override
                    void deliver() {
                        l.onSystemError(0, response, null);
                    }
                };
            }
        }
        final BaseOutDo outDo = parsed;
        final MtopResponse response = new MtopResponse(api, version, "SUCCESS", 200);
        return new Delivery(seq, l) {
            @Override
            void deliver() {
                l.onSuccess(0, response, outDo, null);
            }
        };
    }

    /**
     * Drops an answer that has not been delivered yet.
     */
    public void cancelRequest() {
        cancelledUpTo = started;
    }

    /**
     * Runs on the main thread; checks the cancel flag again, as the cancel may come while the
     * answer waits in the main queue.
     */
    private abstract class Delivery implements Runnable {
        final int seq;
        final IRemoteBaseListener l;

        Delivery(int seq, IRemoteBaseListener l) {
            this.seq = seq;
            this.l = l;
        }

        abstract void deliver();

        @Override
        public final void run() {
            if (l != null && seq > cancelledUpTo) {
                deliver();
            }
        }
    }
}
