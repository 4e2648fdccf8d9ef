package com.obratix.android.uo.widget;

/**
 * One game role of the list the game hands over when an account is closed (parsed from its JSON).
 */
public class AccountUnregisterGameRoleModel {
    public String role_name;
    public String server_name;
    public String level;
    public String time;
}
