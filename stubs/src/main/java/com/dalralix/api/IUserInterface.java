/* Stand-in for the trading platform's API: only the members this project uses. */
package com.dalralix.api;

/**
 * The platform's user interface; the project only passes it through.
 */
public interface IUserInterface {
}
