package com.mm.android.mobilecommon.location;

/** The phone's location switch (see LocationHelper). */
public class LocationUtils extends LocationHelper {
}
