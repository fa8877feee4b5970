// Stands in for Tencent SuperPlayer's SuperPlayerModel. A plain stand-in: SuperPlayer is not
// served by any registry. A video is either a VOD file (appId and videoId) or a plain url.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {

    public int appId;
    public SuperPlayerVideoId videoId;
    public String url;
}
