package com.ixnotec.dragon.toolkit.nmsp;

import java.util.Hashtable;

/**
 * Named options of a connection; values are byte arrays.
 */
public class OptionSet extends Hashtable<String, Object> {
}
