package com.garlatia.hbhforworkers.greendao.db.model;

/**
 * Entity mapped to table "callLog": one call with a customer, recorded by TelephoneService.
 * startCall/endCall are "yyyy-MM-dd HH:mm:ss" strings; duration is the talk time in seconds read
 * from the system call log (isOpen true when such an entry was found), totalDuration the seconds
 * from off-hook to hang-up. Each call is a new row (id is assigned on insert).
 */
public class CallLogDb {

    private Long id;
    private String phone;
    private String startCall;
    private String endCall;
    private int duration;
    private int totalDuration;
    private boolean isOpen;

    public CallLogDb() {
    }

    /**
     * The order follows the columns that CallLogDbDao.readEntity reads, 0 to 6.
     */
    public CallLogDb(Long id, String phone, String startCall, String endCall, int duration, int totalDuration, boolean isOpen) {
        this.id = id;
        this.phone = phone;
        this.startCall = startCall;
        this.endCall = endCall;
        this.duration = duration;
        this.totalDuration = totalDuration;
        this.isOpen = isOpen;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStartCall() {
        return startCall;
    }

    public void setStartCall(String startCall) {
        this.startCall = startCall;
    }

    public String getEndCall() {
        return endCall;
    }

    public void setEndCall(String endCall) {
        this.endCall = endCall;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

}
