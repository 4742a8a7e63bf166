package com.galmeto.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A host's guards of this week, with what each gave.
 */
public class GuardWeek {
    private List<MamberModel> list = new ArrayList<>();

    public List<MamberModel> getList() {
        return list;
    }
}
