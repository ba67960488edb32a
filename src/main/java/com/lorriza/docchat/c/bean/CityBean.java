/*
 * Holds a city name, its pinyin and a sort letter, each with a plain getter and setter.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class CityBean implements Serializable {

    private String city;
    private String regionPinyin;
    /**
     * Capitalized, unlike the other fields. The setter relies on Java's case sensitivity: renaming
     * its parameter to SortLetter would shadow this field and turn the assignment into a
     * self-assignment.
     */
    private String SortLetter;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegionPinyin() {
        return regionPinyin;
    }

    public void setRegionPinyin(String regionPinyin) {
        this.regionPinyin = regionPinyin;
    }

    public String getSortLetter() {
        return SortLetter;
    }

    public void setSortLetter(String sortLetter) {
        SortLetter = sortLetter;
    }

    @Override
    public String toString() {
        return "CityBean{" +
                "city='" + city + '\'' +
                ", regionPinyin='" + regionPinyin + '\'' +
                ", SortLetter='" + SortLetter + '\'' +
                '}';
    }
}
