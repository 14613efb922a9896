package com.lanletro.empire.events;

import com.lanletro.empire.webservices.models.Countries;
import java.util.List;

public class GetCountriesResponseEvent implements Event {

    private List<Countries> countryList;

    public List<Countries> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<Countries> countryList) {
        this.countryList = countryList;
    }
}
