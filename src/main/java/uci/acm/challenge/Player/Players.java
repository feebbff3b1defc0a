/*
 * Keeps a static, duplicate-free registry of Player classes that registTactic fills and
 * getREGISTERED_TACTICS exposes.
 */
package uci.acm.challenge.Player;

import java.util.LinkedList;

public class Players {

    static final LinkedList<Class<? extends  Player>> REGISTERED_TACTICS = new LinkedList<>();

    /**
     * Returns the live list, so changes to it alter the registry.
     */
    public static LinkedList<Class<? extends Player>> getREGISTERED_TACTICS() {
        return REGISTERED_TACTICS;
    }

    public static void registTactic(Class<? extends Player>... playersClasses){
        for (Class<? extends Player> tacticClass : playersClasses) {
            if(!REGISTERED_TACTICS.contains(tacticClass)){
                REGISTERED_TACTICS.add(tacticClass);
            }
        }
    }
}
