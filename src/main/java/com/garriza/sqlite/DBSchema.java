/*
 * Holds the SQLite database file name and its schema version number.
 */
package com.garriza.sqlite;

public class DBSchema extends Schema {
    static final String DATABASE_NAME = "rebook.db";
    static final int DATABASE_VERSION = 12;
}
