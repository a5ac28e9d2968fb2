/*
 * Plain data holder of eleven fields with a getter and setter for each and no other logic. The
 * fields are the long checkDate, the boolean hasRated, five location String fields, a memo and
 * three long ids.
 */
package com.ralbera.storewalker.db.model;

public class SiteRecordListModel {

    /**
     * Kept as a raw long; nothing in this class converts or checks it, so its unit is whatever the
     * caller stores.
     */
    private long checkDate;
    private boolean hasRated;
    private String locationAddress;
    private String locationCity;
    private String locationCode;
    private String locationName;
    private String locationProvince;
    private String memo;
    private long visitCheckOnId;
    private long visitId;
    private long locationId;

    /**
     * Leaves the longs at 0, hasRated false and every String null until set.
     */
    public SiteRecordListModel() {
    }

    /**
     * Arguments are positional: the six Strings and the three trailing longs (visitCheckOnId,
     * visitId, locationId) share types, so passing them in the wrong order compiles and silently
     * swaps values.
     */
    public SiteRecordListModel(long checkDate, boolean hasRated, String locationAddress, String locationCity, String locationCode, String locationName, String locationProvince, String memo, long visitCheckOnId, long visitId, long locationId) {
        this.checkDate = checkDate;
        this.hasRated = hasRated;
        this.locationAddress = locationAddress;
        this.locationCity = locationCity;
        this.locationCode = locationCode;
        this.locationName = locationName;
        this.locationProvince = locationProvince;
        this.memo = memo;
        this.visitCheckOnId = visitCheckOnId;
        this.visitId = visitId;
        this.locationId = locationId;
    }

    public long getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(long checkDate) {
        this.checkDate = checkDate;
    }

    public boolean getHasRated() {
        return hasRated;
    }

    public void setHasRated(boolean hasRated) {
        this.hasRated = hasRated;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationProvince() {
        return locationProvince;
    }

    public void setLocationProvince(String locationProvince) {
        this.locationProvince = locationProvince;
    }

    /**
     * Returns null unless a memo was set through the full constructor or the setter.
     */
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getVisitCheckOnId() {
        return visitCheckOnId;
    }

    public void setVisitCheckOnId(long visitCheckOnId) {
        this.visitCheckOnId = visitCheckOnId;
    }

    public long getVisitId() {
        return visitId;
    }

    public void setVisitId(long visitId) {
        this.visitId = visitId;
    }

    /**
     * locationId is the last parameter of the full constructor, after visitId, not beside the
     * other location fields.
     */
    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

}
