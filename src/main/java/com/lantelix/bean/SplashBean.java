package com.lantelix.bean;

/**
 * Reply of getsplash: the exhibition's splash image, how long it shows and where it links.
 */
public class SplashBean extends BaseBean<SplashBean.DetailBean> {
    public static class DetailBean {
        private String img;
        private String time;
        private String url;

        public String getImg() {
            return img;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }
    }
}
