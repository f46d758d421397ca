/*
 * Groups the MTOP request and response types for the search hotwords call. The request carries the
 * API name and version, and the response's getData returns a payload wrapping the hotword list.
 * The payload is Serializable, so it can be passed between components or stored.
 */
package com.taobao.trip.globalsearch.netrequest;

import com.taobao.trip.globalsearch.bean.GlobalSearchHotwords;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GlobalSearchHotwordsNet {

    public static class GlobalSearchHotwordsRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.search.hotwords";
        public String VERSION = "1.0";
    }

    public static class GlobalSearchHotwordsData implements Serializable {

        /**
         * A fixed serial version keeps serialized payloads readable after compatible changes to
         * the class.
         */
        private static final long serialVersionUID = 576623751050879497L;

        private List<GlobalSearchHotwords> result;


        public List<GlobalSearchHotwords> getResult() {
            return result;
        }

        public void setResult(List<GlobalSearchHotwords> result) {
            this.result = result;
        }

    }


    public static class GlobalSearchHotwordsResponse extends BaseOutDo implements IMTOPDataObject {
        private GlobalSearchHotwordsData data;

        @Override
        public GlobalSearchHotwordsData getData() {
            return data;
        }

        public void setData(GlobalSearchHotwordsData data) {
            this.data = data;
        }
    }
}
