/*
 * Holds two int counts, coinNum and maxCoinNum, with plain accessors. The sample gives 2 and 3000,
 * and nothing here keeps coinNum at or below maxCoinNum.
 */
package com.galmeto.base.bean;

public class CoinProcessBean {

    /**
     * coinNum : 2
     * maxCoinNum : 3000
     */

    private int coinNum;
    private int maxCoinNum;

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getMaxCoinNum() {
        return maxCoinNum;
    }

    public void setMaxCoinNum(int maxCoinNum) {
        this.maxCoinNum = maxCoinNum;
    }
}
