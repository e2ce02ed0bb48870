/*
 * Package-private interface with no members, visible only inside this package.
 */
package com.prisaria.love.image;

interface Marker
{
}
