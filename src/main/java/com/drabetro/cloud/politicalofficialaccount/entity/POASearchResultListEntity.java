/*
 * Serializable search response with three independent parts: matching accounts wrapped in
 * GovListEntity, a page of consultations and a page of information items. POASearchActivity fills
 * it from two requests. It replaces information with the list from the second response.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.consult.entity.ConsultListDataEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 政务搜索的结果：名称含关键词的政务号（gov），标题含关键词的一页咨询（politics）或信息（information）
 */
public class POASearchResultListEntity implements Serializable {

    private GovListEntity gov;
    private ConsultListDataEntity politics;
    /**
     * The only part POASearchActivity overwrites after the first request.
     */
    private POASearchInfoListEntity information;

    public GovListEntity getGov() {
        return gov;
    }

    public void setGov(GovListEntity gov) {
        this.gov = gov;
    }

    public ConsultListDataEntity getPolitics() {
        return politics;
    }

    public void setPolitics(ConsultListDataEntity politics) {
        this.politics = politics;
    }

    public POASearchInfoListEntity getInformation() {
        return information;
    }

    public void setInformation(POASearchInfoListEntity information) {
        this.information = information;
    }

    /**
     * Static nested wrapper, so the account list sits under gov.data; its list is null until set.
     */
    public static class GovListEntity implements Serializable {

        private List<POAAccountEntity> data;

        public List<POAAccountEntity> getData() {
            return data;
        }

        public void setData(List<POAAccountEntity> data) {
            this.data = data;
        }
    }
}
