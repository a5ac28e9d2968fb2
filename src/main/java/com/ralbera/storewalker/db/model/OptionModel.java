/*
 * Holds one row of the option table: the text shown for a choice and the value stored for it, with
 * inspect_id linking it to its owner. InspectFieldModel.getOptions loads these rows for a field
 * through OptionModelDao.
 */
package com.ralbera.storewalker.db.model;

import java.io.Serializable;

/**
 * Entity mapped to table option.
 */
public class OptionModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it can hold null, while inspect_id is primitive and defaults to 0.
     */
    private Long option_id;
    private long inspect_id;
    private String text;
    private String value;

    public OptionModel() {
    }

    public OptionModel(Long option_id, long inspect_id, String text, String value) {
        this.option_id = option_id;
        this.inspect_id = inspect_id;
        this.text = text;
        this.value = value;
    }

    public Long getOption_id() {
        return option_id;
    }

    public void setOption_id(Long option_id) {
        this.option_id = option_id;
    }

    public long getInspect_id() {
        return inspect_id;
    }

    public void setInspect_id(long inspect_id) {
        this.inspect_id = inspect_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
