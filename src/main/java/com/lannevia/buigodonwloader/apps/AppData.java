package com.lannevia.buigodonwloader.apps;

/**
 * One app of the "more apps" list: its name, the logo Glide loads, and its package name.
 */
public class AppData {
    private String name;
    private String logo;
    private String pakage;

    public AppData(String name, String logo, String pakage) {
        this.name = name;
        this.logo = logo;
        this.pakage = pakage;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPakage() {
        return pakage;
    }
}
