package com.sm.werewolf.helper;

/**
 * One seat of the game. faction: 0 villager, 1 god role, 2 wolf, 3 cupid or hybrid; term: 0 human
 * side, 1 wolf side, 2 third party.
 */
public class Player {
    public int number;
    public String nickname;
    public String avatar;
    public String idName;
    public String logo;
    public int faction;
    public int term;
    public boolean alive;
}
