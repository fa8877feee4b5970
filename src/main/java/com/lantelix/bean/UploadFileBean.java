package com.lantelix.bean;

/**
 * Reply of an upload: the stored file's id.
 */
public class UploadFileBean extends BaseBean<UploadFileBean.DetailBean> {
    public static class DetailBean {
        private String file_id;

        public String getFile_id() {
            return file_id;
        }
    }
}
