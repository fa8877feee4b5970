package com.lantelix.bean;

/**
 * Reply of startexhi: the opening ceremony's start (Unix seconds), encoded stream address, text and kind.
 */
public class StartExhiBean extends BaseBean<StartExhiBean.DetailBean> {
    public static class DetailBean {
        private String starttime;
        private String url;
        private String content;
        private String kms_type;
        private String kms_playback;

        public String getStarttime() {
            return starttime;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getKms_type() {
            return kms_type;
        }

        public String getKms_playback() {
            return kms_playback;
        }
    }
}
