/*
 * Property subtype that adds no fields or behaviour of its own.
 */
package com.lc.device.detail.model;

import java.io.Serializable;

public class BusinessProperty extends Property implements Serializable {}
