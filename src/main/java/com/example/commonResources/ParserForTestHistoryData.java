package com.example.commonResources;

/**
 * Gets a campaign's test history as JSON ({"TestResult":[...]}, null when none) from the app,
 * which owns the local test tables and implements DatabaseAccessListener.
 */
public class ParserForTestHistoryData {
    private final DatabaseAccessListener databaseAccessListener;

    public interface DatabaseAccessListener {
        String getTestHistoryData(int campId);
    }

    public ParserForTestHistoryData(DatabaseAccessListener databaseAccessListener) {
        this.databaseAccessListener = databaseAccessListener;
    }

    public String getTestHistoryJsonString(int campId) {
        return databaseAccessListener.getTestHistoryData(campId);
    }
}
