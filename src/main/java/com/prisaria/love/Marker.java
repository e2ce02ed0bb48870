/*
 * Empty package-private interface that declares no members.
 */
package com.prisaria.love;

interface Marker
{
}
