package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A red packet waiting in a room: when it opens (endTS) and its kind (flag).
 */
public class RedpacketModel implements Serializable {
    public long endTS;
    public String flag = "";
}
