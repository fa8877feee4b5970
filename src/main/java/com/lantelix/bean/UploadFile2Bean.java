package com.lantelix.bean;

/**
 * Reply of the second upload: the stored file's address.
 */
public class UploadFile2Bean extends BaseBean<UploadFile2Bean.DetailBean> {
    public static class DetailBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
