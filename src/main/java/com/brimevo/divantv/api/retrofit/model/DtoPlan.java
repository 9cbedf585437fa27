/*
 * Carries one plan record as a plain bean: each field is private, has a setter that stores its
 * argument unchecked and a getter that returns it, so any field may be null until set. Localized
 * text is held as I18n, the picture as Image, and per-period prices as a list of PricePeriod.
 * Price, days, counts and lifetime are kept as strings, so callers parse them and must handle
 * empty or non-numeric text themselves.
 */
package com.brimevo.divantv.api.retrofit.model;

import com.brimevo.divantv.models.I18n;
import com.brimevo.divantv.models.Image;

import java.util.List;

public class DtoPlan {

    private String id;
    private String clientId;
    /**
     * Title, descr, promotionContent and categoryTitle are I18n values; this class does no
     * language lookup, so picking a variant is left to the caller.
     */
    private I18n title;
    private I18n descr;
    private Image image;
    /**
     * A single price string; the per-period prices in pricePeriods are held separately and are
     * neither derived from nor checked against it.
     */
    private String price;
    private String type;
    private String typeInfo;
    /**
     * Kept as text next to the structured additionalDevices counts; the two are set by separate
     * setters and nothing keeps them consistent.
     */
    private String additionalTvCount;
    private AdditionalDevices additionalDevices;
    private String days;
    /**
     * Boolean objects allow a third, null state; unboxing a null one, for example in an if test,
     * throws NullPointerException.
     */
    private Boolean buyOnce;
    private Boolean videoAccess;
    private String warningMsg;
    private I18n promotionContent;
    /**
     * Typed Object, so these fields take any value as given; callers must check the runtime type
     * before casting.
     */
    private Object metaTitle;
    private Object metaKeywords;
    private Object metaDescription;
    private Object specificProductId;
    private String alternativeTariffId;
    private String orderId;
    private String categoryId;
    private String lifetime;
    private Object specificAvailType;
    /**
     * A Boolean like buyOnce, so null here means unset rather than false.
     */
    private Boolean isDvrRec;
    private String categoryAlias;
    private I18n categoryTitle;
    private String channelsCount;
    /**
     * Per-period pricing; it is null when unset rather than empty, so iterate only after a null
     * check.
     */
    private List<PricePeriod> pricePeriods;

    public void setId(String id) {
        this.id = id;
    }
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    public void setTitle(I18n title) {
        this.title = title;
    }
    public void setDescr(I18n descr) {
        this.descr = descr;
    }
    public void setImage(Image image) {
        this.image = image;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }
    public void setAdditionalTvCount(String additionalTvCount) {
        this.additionalTvCount = additionalTvCount;
    }
    public void setAdditionalDevices(AdditionalDevices additionalDevices) {
        this.additionalDevices = additionalDevices;
    }
    public void setDays(String days) {
        this.days = days;
    }
    public void setBuyOnce(Boolean buyOnce) {
        this.buyOnce = buyOnce;
    }
    public void setVideoAccess(Boolean videoAccess) {
        this.videoAccess = videoAccess;
    }
    public void setWarningMsg(String warningMsg) {
        this.warningMsg = warningMsg;
    }
    public void setPromotionContent(I18n promotionContent) {
        this.promotionContent = promotionContent;
    }
    public void setMetaTitle(Object metaTitle) {
        this.metaTitle = metaTitle;
    }
    public void setMetaKeywords(Object metaKeywords) {
        this.metaKeywords = metaKeywords;
    }
    public void setMetaDescription(Object metaDescription) {
        this.metaDescription = metaDescription;
    }
    public void setSpecificProductId(Object specificProductId) {
        this.specificProductId = specificProductId;
    }
    public void setAlternativeTariffId(String alternativeTariffId) {
        this.alternativeTariffId = alternativeTariffId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public void setLifetime(String lifetime) {
        this.lifetime = lifetime;
    }
    public void setSpecificAvailType(Object specificAvailType) {
        this.specificAvailType = specificAvailType;
    }
    public void setIsDvrRec(Boolean isDvrRec) {
        this.isDvrRec = isDvrRec;
    }
    public void setCategoryAlias(String categoryAlias) {
        this.categoryAlias = categoryAlias;
    }
    public void setCategoryTitle(I18n categoryTitle) {
        this.categoryTitle = categoryTitle;
    }
    public void setChannelsCount(String channelsCount) {
        this.channelsCount = channelsCount;
    }
    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * this plan.
     */
    public void setPricePeriods(List<PricePeriod> pricePeriods) {
        this.pricePeriods = pricePeriods;
    }

    /**
     * Getters return fields as stored, with no defaults, so null comes back for anything never
     * set.
     */
    public String getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    public I18n getTitle() {
        return title;
    }

    public I18n getDescr() {
        return descr;
    }

    public Image getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getTypeInfo() {
        return typeInfo;
    }

    public String getAdditionalTvCount() {
        return additionalTvCount;
    }

    public AdditionalDevices getAdditionalDevices() {
        return additionalDevices;
    }

    public String getDays() {
        return days;
    }

    /**
     * Returns the Boolean object, which may be null; Boolean.TRUE.equals on the result avoids
     * unboxing.
     */
    public Boolean getBuyOnce() {
        return buyOnce;
    }

    public Boolean getVideoAccess() {
        return videoAccess;
    }

    public String getWarningMsg() {
        return warningMsg;
    }

    public I18n getPromotionContent() {
        return promotionContent;
    }

    public Object getMetaTitle() {
        return metaTitle;
    }

    public Object getMetaKeywords() {
        return metaKeywords;
    }

    public Object getMetaDescription() {
        return metaDescription;
    }

    public Object getSpecificProductId() {
        return specificProductId;
    }

    public String getAlternativeTariffId() {
        return alternativeTariffId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getLifetime() {
        return lifetime;
    }

    public Object getSpecificAvailType() {
        return specificAvailType;
    }

    public Boolean getIsDvrRec() {
        return isDvrRec;
    }

    public String getCategoryAlias() {
        return categoryAlias;
    }

    public I18n getCategoryTitle() {
        return categoryTitle;
    }

    public String getChannelsCount() {
        return channelsCount;
    }

    /**
     * Returns the same list the plan holds, so edits through it change the plan's periods.
     */
    public List<PricePeriod> getPricePeriods() {
        return pricePeriods;
    }
}
