package com.lc.base.permission.lcpermission;

/**
 * Asks for runtime permissions on behalf of a screen.
 */
public class PermissionRequester {
}
