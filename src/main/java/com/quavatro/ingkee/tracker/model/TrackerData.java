package com.quavatro.ingkee.tracker.model;

import java.util.HashMap;

/** One event as it is uploaded; the field names are the JSON keys. */
public class TrackerData {
    public HashMap<String, Object> md_einfo;
    public String md_eid;
    public String md_etype;
    public String md_etime;
    public String md_userid;
    public String md_mod;
    public String md_path;
    public String md_session;
    public String md_chk;
    public String md_logid;
}
