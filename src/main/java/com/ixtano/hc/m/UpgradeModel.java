package com.ixtano.hc.m;

/**
 * A forced upgrade: its title, its description and where the new package is.
 */
public class UpgradeModel {
    private final String title;
    private final String description;
    private final String downloadUrl;

    /**
     * All three are kept as given, null included, and never change after construction.
     */
    public UpgradeModel(String title, String description, String downloadUrl) {
        this.title = title;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
