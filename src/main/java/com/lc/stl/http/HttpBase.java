/*
 * Abstract class with no members; subclasses inherit nothing from it.
 */
package com.lc.stl.http;

public abstract class HttpBase {

}
