/*
 * Immutable holder for one city row: the id, city name and state name are set once by the
 * constructor and read back through getters.
 */
package com.dortavik.photolal;

/**
 * A city and its state, as the city_names table stores them.
 */
public class Cities {
    private int id;
    private String cityName;
    private String stateName;

    public Cities(int id, String cityName, String stateName) {
        this.id = id;
        this.cityName = cityName;
        this.stateName = stateName;
    }

    public int getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public String getStateName() {
        return stateName;
    }
}
