/*
 * Holds the SQLite schema text for the newspaper_radio table: the CREATE TABLE statement and its
 * column names.
 */
package com.evsanor.pressreader.android.core.repository.db;

public class RadioItemDbStructure {

    public static final String TABLE_NAME = "newspaper_radio";

    /**
     * The table name is literal here, so it must be kept in step with TABLE_NAME. There is no
     * primary key, and only opened_articles may be NULL.
     */
    public static final String CREATE_TABLE = "CREATE TABLE newspaper_radio (" + // TABLE_NAME
            Columns.SERVICE_ID + " INT NOT NULL," +
            Columns.ISSUE_ID + " TEXT NOT NULL," +
            Columns.CURRENT_ARTICLE + " TEXT NOT NULL," +
            Columns.CURRENT_SECTION + " TEXT NOT NULL," +
            Columns.OPENED_ARTICLES + " TEXT);";

    public static final class Columns {
        public static final String SERVICE_ID = "service_id";
        public static final String ISSUE_ID = "issue_id";
        public static final String CURRENT_ARTICLE = "current_article";
        public static final String CURRENT_SECTION = "current_section";
        public static final String OPENED_ARTICLES = "opened_articles";
    }
}
