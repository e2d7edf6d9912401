package com.ixtano.hc.m;

/**
 * A paid order as the server reports it.
 */
public class PayReportModel {
    /**
     * Holds the server's order number, and stays null until setOutTradeNO is called.
     */
    private String outTradeNO;

    public String getOutTradeNO() {
        return outTradeNO;
    }

    public void setOutTradeNO(String outTradeNO) {
        this.outTradeNO = outTradeNO;
    }
}
