package com.galmeto.base.bean;

import com.galmeto.base.bean.common.CommonParseModel;

/**
 * The server's answer with the user's TS tickets (its envelope, data the tickets).
 */
public class HttpTsBean extends CommonParseModel<TsBean.TsTicketBean> {
    public TsBean.TsTicketBean getData() {
        return data;
    }
}
