/*
 * Pairs a code string with a backup server string, both public fields.
 */
package com.calvalio.base.model;

public class CodeModel {
    public String code;
    public String backup_server;
}
