/*
 * Serializable pair of a name and a rate.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * 满意度排行的一项：部门名称和满意度（百分数）
 */
public class POARankItem implements Serializable {

    private String name;
    /**
     * Held as a string, so no numeric parsing or rounding happens in this class.
     */
    private String rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
