package com.ixnotec.dragon.toolkit.nmsp;

/**
 * A service that a session offers.
 */
public interface SessionService {
}
