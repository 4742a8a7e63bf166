package com.galmeto.danmaku.model;

import com.galmeto.base.bean.MamberModel;

/**
 * A danmaku broadcast to all rooms: who sent it and what it says.
 */
public class AllDanmuModel extends MamberModel {
    private String contents;

    public String getContents() {
        return contents;
    }
}
