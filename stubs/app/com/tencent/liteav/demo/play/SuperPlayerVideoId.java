// Stands in for Tencent SuperPlayer's SuperPlayerVideoId. A plain stand-in: SuperPlayer is not
// served by any registry.
package com.tencent.liteav.demo.play;

public class SuperPlayerVideoId {

    public String fileId;
}
