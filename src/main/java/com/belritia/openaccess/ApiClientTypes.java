package com.belritia.openaccess;

/**
 * Client names a connection can report.
 */
public enum ApiClientTypes {
    OpenAccessApiClient
}
