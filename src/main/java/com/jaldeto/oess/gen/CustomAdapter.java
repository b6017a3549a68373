/*
 * Empty class with no fields or methods to use.
 */
package com.jaldeto.oess.gen;

public class CustomAdapter {
}
