package com.galmeto.base.bean;

/**
 * The hosts the app talks to: the API host and the host of its web pages.
 */
public class HostConfig {
    private String host_url = "";
    private String web_url = "";

    public String getHost_url() {
        return host_url;
    }

    public String getWeb_url() {
        return web_url;
    }
}
