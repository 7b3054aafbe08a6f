/*
 * Declares an empty public class with no fields or methods.
 */
package com.prilaren.ug.net;

public class Placeholder {

}
