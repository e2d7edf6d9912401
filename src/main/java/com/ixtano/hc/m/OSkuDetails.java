package com.ixtano.hc.m;

/**
 * A store product's details (only stores that list products fill it).
 */
public class OSkuDetails {
}
