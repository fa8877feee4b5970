package com.lantelix.bean;

import java.util.List;

/**
 * Reply of liveaddr / liveaddr2; on close its first row holds the broadcast's totals.
 */
public class LiveBean extends BaseBean<List<LiveBean.DetailBean>> {
    public static class DetailBean {
        private String totaltime;
        private String totalperson;

        public String getTotaltime() {
            return totaltime;
        }

        public String getTotalperson() {
            return totalperson;
        }
    }
}
