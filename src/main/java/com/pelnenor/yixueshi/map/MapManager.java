/*
 * Declares an empty class with no fields or methods.
 */
package com.pelnenor.yixueshi.map;

public class MapManager {
}
