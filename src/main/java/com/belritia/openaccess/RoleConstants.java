/*
 * Enumerates role names; ROLE_CONFIG is the only constant.
 */
package com.belritia.openaccess;

public enum RoleConstants {
    ROLE_CONFIG,
}
