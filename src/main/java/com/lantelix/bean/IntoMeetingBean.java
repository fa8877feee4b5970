package com.lantelix.bean;

/**
 * Reply of intomeeting2: the meeting room to enter, with its start and end (Unix seconds).
 */
public class IntoMeetingBean extends BaseBean<IntoMeetingBean.DetailBean> {
    public static class DetailBean {
        private String sig;
        private String roomid;
        private String userid;
        private String stime;
        private String etime;

        public String getSig() {
            return sig;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getUserid() {
            return userid;
        }

        public String getStime() {
            return stime;
        }

        public String getEtime() {
            return etime;
        }
    }
}
