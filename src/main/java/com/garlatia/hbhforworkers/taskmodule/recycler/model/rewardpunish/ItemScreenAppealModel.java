/*
 * Holds two strings, screen and screenStatus, which are given to the constructor and can be
 * replaced through setters. Nothing is derived from them, and the class has no no-argument
 * constructor.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

public class ItemScreenAppealModel {

    private String screen;
    private String screenStatus;

    public ItemScreenAppealModel(String screen, String screenStatus) {
        this.screen = screen;
        this.screenStatus = screenStatus;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getScreenStatus() {
        return screenStatus;
    }

    public void setScreenStatus(String screenStatus) {
        this.screenStatus = screenStatus;
    }
}
