package com.galmeto.base.bean;

/**
 * A viewer linked to the host's microphone.
 */
public class LinkMicInfoBean extends MamberModel {
}
