/**
 * Stand-in for the mtop client's MtopRequest: an API name, a version and string parameters
 * (written from this module's calls; the module only passes it to RemoteBusiness.build).
 */
package mtopsdk.mtop.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MtopRequest implements Serializable {

    private String apiName;
    private String version;
    private boolean needEcode;
    private boolean needSession;
    private Map<String, String> dataParams = new HashMap<>();

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public Map<String, String> getDataParams() {
        return dataParams;
    }

    public void setDataParams(Map<String, String> dataParams) {
        this.dataParams = dataParams == null ? new HashMap<String, String>() : dataParams;
    }
}
