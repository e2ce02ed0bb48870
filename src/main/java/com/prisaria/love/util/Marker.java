/*
 * Declares an empty package-private interface with no methods or constants.
 */
package com.prisaria.love.util;

interface Marker {
}
