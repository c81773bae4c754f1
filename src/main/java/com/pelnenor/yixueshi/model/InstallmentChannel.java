/*
 * Describes an installment channel: a value, its label text, and a list of Periodization entries
 * kept by reference. Unlike the ParcelableBean models, it has no CREATOR.
 */
package com.pelnenor.yixueshi.model;

import java.util.List;

/**
 * 描述：分期渠道
 */
public class InstallmentChannel {
    private String value;
    private String labelValue;
    private List<Periodization> detail;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public List<Periodization> getDetail() {
        return detail;
    }

    public void setDetail(List<Periodization> detail) {
        this.detail = detail;
    }
}
