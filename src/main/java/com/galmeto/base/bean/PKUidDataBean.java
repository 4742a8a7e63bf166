package com.galmeto.base.bean;

/**
 * One side of a PK (this anchor's or the other's), as PKValueBean holds it; the server's fields are read by
 * no screen yet.
 */
public class PKUidDataBean {
}
