package com.minedex.dmportal.elevator.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A user's elevator group as listGroups returns it: id, name, number of elevators (totle) and the
 * elevators themselves. Serializable, because the edit screen hands a new group back in an intent.
 */
public class UserGroup implements Serializable {
    private String userGroupId;
    private String userGroupName;
    private int totle;
    private List<Elevator> elevators;

    public UserGroup() {
    }

    public UserGroup(String userGroupId, String userGroupName, int totle, List<Elevator> elevators) {
        this.userGroupId = userGroupId;
        this.userGroupName = userGroupName;
        this.totle = totle;
        this.elevators = elevators;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public String getUserGroupName() {
        return userGroupName;
    }

    public int getTotle() {
        return totle;
    }
}
