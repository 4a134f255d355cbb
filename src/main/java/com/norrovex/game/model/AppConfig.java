/*
 * Declares a type with no fields or methods of its own.
 */
package com.norrovex.game.model;

public class AppConfig {
}
