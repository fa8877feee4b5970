package com.priberio.trtc.sdkadapter.remoteuser;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * The remote users whose video the room shows, each with the stream types shown, in the order
 * they came.
 */
public class RemoteUserConfigHelper {

    private static final RemoteUserConfigHelper INSTANCE = new RemoteUserConfigHelper();

    private final LinkedHashMap<String, Set<Integer>> mRemoteUsers = new LinkedHashMap<>();

    public static RemoteUserConfigHelper getInstance() {
        return INSTANCE;
    }

    /**
     * userId to the stream types shown.
     */
    public LinkedHashMap<String, Set<Integer>> getRemoteUsers() {
        return mRemoteUsers;
    }

    public void clear() {
        mRemoteUsers.clear();
    }
}
