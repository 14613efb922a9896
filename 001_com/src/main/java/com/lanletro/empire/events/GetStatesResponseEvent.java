package com.lanletro.empire.events;

import com.lanletro.empire.models.States;
import java.util.List;

public class GetStatesResponseEvent implements Event {

    private List<States> states;

    public List<States> getStates() {
        return states;
    }

    public void setStates(List<States> states) {
        this.states = states;
    }
}
