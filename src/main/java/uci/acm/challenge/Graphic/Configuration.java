package uci.acm.challenge.Graphic;

import java.util.ArrayList;

/**
 * Settings kept in config.xml: the saved games' paths and the native-library folder.
 */
public class Configuration {

    String nativeLibrariesPath;
    ArrayList<String> savedGames;
}
