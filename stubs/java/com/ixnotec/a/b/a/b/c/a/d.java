/*
 * Stand-in for the speech protocol library (new flavour): a connection event.
 */
package com.ixnotec.a.b.a.b.c.a;

public class d {
}
