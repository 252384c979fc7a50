/*
 * Declares a public interface with no methods or constants.
 */
package com.solmeren.app.gameobjects;

public interface IPortal {

}
