package com.galmeto.base.bean.common;

/**
 * The server's envelope around one object: code 200 means success, otherwise message says what went wrong.
 */
public class CommonParseModel<T> {
    public int code;
    public String message;
    public T data;
}
