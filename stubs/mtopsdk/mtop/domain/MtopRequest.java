/**
 * Stand-in for the mtop client's MtopRequest: an API name, a version and string parameters
 * (written from this module's calls; the module only passes it to RemoteBusiness.build).
 */
package mtopsdk.mtop.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a request as an API name, a version, two flags and a map of string parameters. from()
 * walks the data object's class chain from its own class up to Object and reads each non-static,
 * non-synthetic field by reflection, skipping fields it cannot read. Fields named API_NAME,
 * VERSION, NEED_ECODE and NEED_SESSION set the metadata. Any other field with a value becomes a
 * parameter through asParam, and where a subclass and a superclass both declare a name, the
 * subclass value is kept.
 */
public class MtopRequest implements Serializable {

    private static final String FIELD_API_NAME = "API_NAME";
    private static final String FIELD_VERSION = "VERSION";
    private static final String FIELD_NEED_ECODE = "NEED_ECODE";
    private static final String FIELD_NEED_SESSION = "NEED_SESSION";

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

    /**
     * API_NAME, VERSION, NEED_ECODE and NEED_SESSION are metadata; every other instance field,
     * private or inherited, is a parameter whose value is sent as a string. Null values are left
     * out.
     */
    public static MtopRequest from(Object dataObject) {
        MtopRequest request = new MtopRequest();
        Map<String, String> params = new LinkedHashMap<>();
        if (dataObject != null) {
            for (Class<?> c = dataObject.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || field.isSynthetic()) {
                        continue;
                    }
                    Object value;
                    try {
                        field.setAccessible(true);
                        value = field.get(dataObject);
                    } catch (Exception e) {
                        continue;
                    }
                    String name = field.getName();
                    if (FIELD_API_NAME.equals(name)) {
                        request.setApiName(value == null ? null : value.toString());
                    } else if (FIELD_VERSION.equals(name)) {
                        request.setVersion(value == null ? null : value.toString());
                    } else if (FIELD_NEED_ECODE.equals(name)) {
                        request.setNeedEcode(Boolean.TRUE.equals(value));
                    } else if (FIELD_NEED_SESSION.equals(name)) {
                        request.setNeedSession(Boolean.TRUE.equals(value));
                    } else if (value != null && !params.containsKey(name)) {
                        params.put(name, asParam(value));
                    }
                }
            }
        }
        request.setDataParams(params);
        return request;
    }

    /** Plain values as text; arrays, lists and objects as JSON. */
    public static String asParam(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        return JSON.toJSONString(value);
    }
}
