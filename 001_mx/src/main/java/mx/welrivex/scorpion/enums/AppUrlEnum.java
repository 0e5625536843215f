/*
 * Maps a string key onto one of the three URL kinds, with ERROR as the fallback.
 */
package mx.welrivex.scorpion.enums;

public enum AppUrlEnum {
    CREDITOS,
    TIENDA,
    ERROR;

    /**
     * Matching is exact and case-sensitive through valueOf: "TIENDA" gives TIENDA, while "tienda"
     * or "X" throw IllegalArgumentException and give ERROR. A null key makes valueOf throw
     * NullPointerException, which this catch does not handle.
     */
    public static AppUrlEnum lookup(String key) {
        try {
            return AppUrlEnum.valueOf(key);
        } catch(IllegalArgumentException  e) {
            return AppUrlEnum.ERROR;
        }
    }

}
