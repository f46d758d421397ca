/**
 * Stand-in for the mtop client's MtopResponse: what came back for one request, handed to the
 * listener callbacks (written from this module's calls).
 */
package mtopsdk.mtop.domain;

public class MtopResponse {

    private final String api;
    private final String v;
    private final String retCode;
    private final int responseCode;

    public MtopResponse(String api, String v, String retCode, int responseCode) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "MtopResponse{api=" + api + ", v=" + v + ", retCode=" + retCode
                + ", responseCode=" + responseCode + "}";
    }
}
