/*
 * Final class with no members, so it holds no attribute constants.
 */
package com.cytatia.d531.music;

public final class Attr {
}
