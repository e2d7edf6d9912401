/*
 * A checked exception with no members beyond Exception; it marks its case by its type alone.
 */
package com.calvalio.cobbler.data;

public class PatchClassInfoEmptyException extends Exception {
}
