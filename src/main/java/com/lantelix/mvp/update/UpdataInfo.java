package com.lantelix.mvp.update;

/**
 * The published app version: its versionCode, "1" for a required update, and what is new.
 */
public class UpdataInfo {

    private String version;
    private String type;
    private String description;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
