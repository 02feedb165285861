package com.minedex.dmportal.elevator.bean;

/**
 * One of the user's elevator groups, as listGroups answers it. Only the presenter that passes the
 * list on uses it so far, so it has no members of its own yet.
 */
public class UserGroup {
}
