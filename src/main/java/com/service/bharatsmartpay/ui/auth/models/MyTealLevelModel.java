/*
 * Holds one team level as a string, which MyTeamLevelAdapter uses for labels and navigation.
 */
package com.service.bharatsmartpay.ui.auth.models;

public class MyTealLevelModel {
    private String level;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
