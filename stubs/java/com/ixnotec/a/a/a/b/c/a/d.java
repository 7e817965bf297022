/*
 * Stand-in for the speech protocol library (legacy flavour): a connection event.
 */
package com.ixnotec.a.a.a.b.c.a;

public class d {
}
