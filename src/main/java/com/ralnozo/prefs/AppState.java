/*
 * Holds process-wide mutable state in static fields: a viewer list, a limit starting at 10, and
 * two flags.
 */
package com.ralnozo.prefs;

import java.util.ArrayList;

import lib.assist.com.appassist.models.Viewers;

public class AppState {
    public static ArrayList<Viewers> viewers = new ArrayList<Viewers>();
    public static int limit = 10;
    public static boolean enabled = true;
    public static boolean pending = false;
}
