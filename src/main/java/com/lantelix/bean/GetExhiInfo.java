package com.lantelix.bean;

/**
 * Reply of getExhiInfo: the exhibition's name and icon for a code.
 */
public class GetExhiInfo extends BaseBean<GetExhiInfo.DetailBean> {
    public static class DetailBean {
        private String exhi_name;
        private String exhi_url;

        public String getExhi_name() {
            return exhi_name;
        }

        public String getExhi_url() {
            return exhi_url;
        }
    }
}
