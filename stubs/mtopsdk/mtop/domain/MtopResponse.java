/**
 * Stand-in for the mtop client's MtopResponse: what came back for one request, handed to the
 * listener callbacks (written from this module's calls).
 */
package mtopsdk.mtop.domain;

import java.nio.charset.StandardCharsets;

public class MtopResponse {

    private final String api;
    private final String v;
    private final String retCode;
    private final String retMsg;
    private final int responseCode;
    private final byte[] bytedata;

    public MtopResponse(String api, String v, String retCode, String retMsg, int responseCode,
                        String body) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.responseCode = responseCode;
        this.bytedata = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    public String getApi() {
        return api;
    }

    public String getV() {
        return v;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
    }

    @Override
    public String toString() {
        return "MtopResponse{api=" + api + ", v=" + v + ", retCode=" + retCode
                + ", responseCode=" + responseCode + "}";
    }
}
