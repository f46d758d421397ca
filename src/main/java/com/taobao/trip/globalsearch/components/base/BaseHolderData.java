/*
 * Item model that names the holder class and layout used to show it.
 */
package com.taobao.trip.globalsearch.components.base;

public abstract class BaseHolderData {
    public String businessName;
    public abstract Class<? extends BaseViewHolder> holderClass();
    public abstract int layoutRes();
}
