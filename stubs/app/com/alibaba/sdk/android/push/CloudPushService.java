// Stands in for Alibaba Cloud push's CloudPushService. A small replacement: the push SDK is not
// served by any registry, so tags are kept locally in memory, one set per target.
package com.alibaba.sdk.android.push;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class CloudPushService {

    private final Map<Integer, Set<String>> tags = new HashMap<>();

    private Set<String> tagsOf(int target) {
        Set<String> set = tags.get(target);
        if (set == null) {
            set = new LinkedHashSet<>();
            tags.put(target, set);
        }
        return set;
    }

    /**
     * Adds the tags to the target; empty tags are skipped. The alias is not kept.
     */
    public synchronized void bindTag(int target, String[] tagArray, String alias, CommonCallback callback) {
        if (tagArray != null) {
            for (String tag : tagArray) {
                if (!TextUtils.isEmpty(tag)) {
                    tagsOf(target).add(tag);
                }
            }
        }
        callback.onSuccess(null);
    }

    /**
     * Answers the target's tags joined by ",", or "" when it has none.
     */
    public synchronized void listTags(int target, CommonCallback callback) {
        callback.onSuccess(TextUtils.join(",", tagsOf(target)));
    }

    public synchronized void unbindTag(int target, String[] tagArray, String alias, CommonCallback callback) {
        if (tagArray != null) {
            for (String tag : tagArray) {
                tagsOf(target).remove(tag);
            }
        }
        callback.onSuccess(null);
    }
}
