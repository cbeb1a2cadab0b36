/*
 * Declares an empty class with no fields or methods.
 */
package com.ixsazo.myplugin;

public class Parameter {
}
