/*
 * Declares a store for analytics events: four saveAnalyticsEvents overloads, each taking more
 * context for the event, plus calls to update, check and delete entries by sync status and one
 * that returns the stored data as a single string.
 */
package com.garriza.analytics;

public interface CustomAnalyticsEvent {

    Boolean saveAnalyticsEvents(int screenID, int event_type);

    Boolean saveAnalyticsEvents(int screenID, int event_type, String searchString);

    Boolean saveAnalyticsEvents(int screenID, int event_type, String searchString, int bookId, int pageId);

    Boolean saveAnalyticsEvents(int screenID, int event_type, String searchString, int bookId, int pageId,
                                int sectionId, int sectionType, int sectionPageId);

    Boolean updateSyncStatus(int oldStatus, int newStatus);

    Boolean checkSyncStatus(int checkingStatus);

    Boolean deleteSyncStatus();

    String gettingAnalyticsData();
}
