/*
 * Value object for one city. Every field is set once by the constructor and afterwards only read
 * through getters. The fields are boxed types, so any of them may be null, and callers must check
 * numeric ones before unboxing them.
 */
package com.belvolor.common.dao;

/**
 * A city of the city picker; rank is the section it is listed under.
 */
public class City {

    private Long id;
    private String acronym;
    private String divisionStr;
    /**
     * Boxed Boolean, so a null here throws NullPointerException if used directly in an if test.
     */
    private Boolean isOpen;
    /**
     * Latitude and longitude are held as Double, and either may be null.
     */
    private Double lat;
    private Double lng;
    private String locationId;
    private String name;
    private Long onlineTime;
    private String pinyin;
    private String rank;

    public City(Long id, String acronym, String divisionStr, Boolean isOpen, Double lat,
                Double lng, String locationId, String name, Long onlineTime, String pinyin,
                String rank) {
        this.id = id;
        this.acronym = acronym;
        this.divisionStr = divisionStr;
        this.isOpen = isOpen;
        this.lat = lat;
        this.lng = lng;
        this.locationId = locationId;
        this.name = name;
        this.onlineTime = onlineTime;
        this.pinyin = pinyin;
        this.rank = rank;
    }

    public Long getId() {
        return id;
    }

    public String getAcronym() {
        return acronym;
    }

    public String getDivisionStr() {
        return divisionStr;
    }

    public Boolean getIsOpen() {
        return isOpen;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getName() {
        return name;
    }

    public Long getOnlineTime() {
        return onlineTime;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getRank() {
        return rank;
    }
}
