/*
 * Holds the liveuser reply as two lists: the viewers, each reduced to its tx value, and chat rows
 * carrying id, mc and nr. Gson fills the private fields by matching JSON key names, so renaming a
 * field stops it being filled without any error.
 */
package com.lantelix.bean;

import java.util.List;

/**
 * Reply of liveuser: the room's current viewers and the chat messages after the given last id.
 */
public class LiveUserAndChatBean extends BaseBean<LiveUserAndChatBean.DetailBean> {
    public static class DetailBean {
        /**
         * Null rather than empty when the reply lacks the key, because Gson leaves absent fields
         * unset; the same holds for chatlist.
         */
        private List<UserlistBean> userlist;
        private List<ChatlistBean> chatlist;

        public List<UserlistBean> getUserlist() {
            return userlist;
        }

        public List<ChatlistBean> getChatlist() {
            return chatlist;
        }

        public static class UserlistBean {
            private String tx;

            public String getTx() {
                return tx;
            }
        }

        public static class ChatlistBean {
            private String id;
            private String mc;
            private String nr;

            public String getId() {
                return id;
            }

            public String getMc() {
                return mc;
            }

            public String getNr() {
                return nr;
            }
        }
    }
}
