/*
 * Holds one team member as strings: user_id, doj, fname, mobile and status. MyTeamAdapter2
 * displays them, treating status "1" as active and a null mobile as empty. MyTeamAdapter passes
 * user_id on to the next screen.
 */
package com.service.bharatsmartpay.ui.auth.models;

public class MyTeamModel {
    private String user_id;
    private String doj;
    private String fname;
    private String mobile;
    private String status;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDoj() {
        return doj;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
