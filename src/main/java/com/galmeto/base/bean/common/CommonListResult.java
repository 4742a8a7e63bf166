package com.galmeto.base.bean.common;

import java.util.List;

/**
 * The server's envelope around a list: code 200 means success; npi is the next page, countNum the total and
 * frequence a refresh interval where the list has one.
 */
public class CommonListResult<T> {
    public int code;
    public String message;
    public List<T> data;
    public int npi;
    public int countNum;
    public int frequence;
    /** A room list's extras: how many watch, the room's six-rank text, the host's family. */
    public long count;
    public String sixrank = "";
    public String familyname = "";
    public String familyLevel = "";
}
