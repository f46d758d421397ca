/*
 * Describes one MTOP call: Request names the API and version and carries a timestamp, and Response
 * returns a SugLinkData holding a string map plus a timestamp.
 */
package com.taobao.trip.globalsearch.modules.home.data.net;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * sug 获取link相关的接口
 */
public class SugLinkNet {


    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.search.sug.bus.get";
        public String VERSION = "1.0";
        /**
         * These are instance fields, not constants, so each Request can alter the session and
         * ecode flags before sending.
         */
        public boolean NEED_SESSION = true;
        public boolean NEED_ECODE = false;


        /*  sug请求时间戳	参数来自sug返回*/
        public String timestamp;
    }

    public static class SugLinkData implements Serializable {
        //关联词的字段名以及字段名对应的数字
        public Map<String,String> map;
        //搜索请求给出的时间戳
        public String timestamp;
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private SugLinkData data;

        @Override
        public SugLinkData getData() {
            return data;
        }

        public void setData(SugLinkData data) {
            this.data = data;
        }
    }


}
