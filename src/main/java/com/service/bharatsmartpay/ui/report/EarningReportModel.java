/*
 * Holds one row of the earning report: a level, a count of active members and an earning amount,
 * all kept as strings exactly as supplied. EarningReportAdapter reads the three values through the
 * getters to display them.
 */
package com.service.bharatsmartpay.ui.report;

public class EarningReportModel {
    private String level;
    private String active;
    private String earning;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }
}
