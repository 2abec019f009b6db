/*
 * Scenic spot record for the scenery search view. It holds id, name, logosmall, rtnumber,
 * frontmax, yjd, t1, t2, summary, url and address720, all as strings reachable only through
 * getters. Values are kept exactly as received, so any arithmetic on them needs parsing by the
 * caller.
 */
package com.dravevel.android.quanyu.entity;

/**
 * 探风景景点实体
 */
public class ScenerySearchEntity {
    private String id;
    private String name;
    private String logosmall;
    private String rtnumber;
    private String frontmax;
    private String yjd;
    private String t1;
    private String t2;
    private String summary;
    private String url;
    /**
     * The same field name, address720, also appears on Scenery and ShareCol.
     */
    private String address720;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogosmall() {
        return logosmall;
    }

    public String getRtnumber() {
        return rtnumber;
    }

    public String getFrontmax() {
        return frontmax;
    }

    public String getYjd() {
        return yjd;
    }

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }

    public String getSummary() {
        return summary;
    }

    public String getUrl() {
        return url;
    }

    public String getAddress720() {
        return address720;
    }
}
