/*
 * Stand-in for PlayerStats of Google Play Games Services v2 (not served). The callers only keep
 * it, and the local player has no statistics: it carries none.
 */
package com.google.android.gms.games.stats;

public class PlayerStats {
}
