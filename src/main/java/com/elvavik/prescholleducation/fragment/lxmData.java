/*
 * Holds a status number and a call id string; every getter and setter reads or writes them under
 * the instance's own lock.
 */
package com.elvavik.prescholleducation.fragment;

class lxmData {
    /**
     * Status starts at 0 and callid starts empty until the setters run.
     */
    int status = 0;
    String callid = "";
    public int getStatus() {
        synchronized (this) {
            int value = 0;
            try {
                value = status;
            } catch (Exception err) {
            }
            return value;
        }

    }
    public void setStatus(int istatus) {
        synchronized (this) {
            try {
                status = istatus;

            } catch (Exception err) {
            }
        }
    }

    public String getcallid() {
        synchronized (this) {
            String value = "";
            try {
                value = callid;
            } catch (Exception err) {
            }
            return value;
        }

    }
    public void setcallid(String scallid) {
        synchronized (this) {
            try {
                callid = scallid;
            } catch (Exception err) {
            }
        }
    }
}
