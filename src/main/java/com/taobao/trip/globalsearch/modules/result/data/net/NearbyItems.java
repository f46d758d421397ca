package com.taobao.trip.globalsearch.modules.result.data.net;

import java.io.Serializable;

/**
 * A nearby destination or POI tip shown under the top card.
 */
public class NearbyItems implements Serializable {
    /**
     * Shares its field type with SrpData's items; null until set.
     */
    private SrpData.FieldsItem fields;

    public SrpData.FieldsItem getFields() {
        return fields;
    }

    public void setFields(SrpData.FieldsItem fields) {
        this.fields = fields;
    }
}
