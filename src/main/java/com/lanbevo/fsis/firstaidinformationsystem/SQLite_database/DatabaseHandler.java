/*
 * Wraps the SQLite database opened through DatabaseHelper and offers insert, read, count, update
 * and delete on the reports table. Callers construct it with a Context, then call Open() before
 * any other method, because ourDatabase and ourHelper stay null until then and every query would
 * throw NullPointerException. close() releases the helper when done. Cursors from readReport and
 * getReport are left open for the caller to close, whereas getReportCount closes its own.
 */
package com.lanbevo.fsis.firstaidinformationsystem.SQLite_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanbevo.fsis.firstaidinformationsystem.objects.BaseReports;

import java.sql.SQLException;
import java.util.Calendar;

public class DatabaseHandler {

    /**
     * Created in Open(), so close() also throws NullPointerException if Open() was never called.
     */
    private DatabaseHelper ourHelper;
    private final Context context;
    private SQLiteDatabase ourDatabase;

    public DatabaseHandler(Context c) {
        context = c;
    }

    /**
     * Returns this so that opening can be chained onto construction, as in new
     * DatabaseHandler(c).Open().
     */
    public DatabaseHandler Open() throws SQLException {
        ourHelper = new DatabaseHelper(context);
        ourDatabase = ourHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        ourHelper.close();
    }

    //REPORTS TABLE
    //insert report
    public Long addReport(BaseReports.Reports reports) {
        // Builds one row from the report and returns SQLiteDatabase.insert's row id, or -1 if the
        // insert fails. One cause of failure is a null user id, sync status, patient name or case
        // name, since those columns are NOT NULL. _updated_at is left out, so it keeps its NULL
        // default until updateReport runs.
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.KEY_REPORT_DATA, reports.getReportData());
        cv.put(DatabaseHelper.KEY_USER_ID, reports.getUserId());
        cv.put(DatabaseHelper.KEY_SYNC_STATUS, reports.getSyncStatus());
        cv.put(DatabaseHelper.KEY_REPORT_PATEINT_NAME, reports.getPatientName());
        cv.put(DatabaseHelper.KEY_REPORT_CASE_NAME, reports.getCaseName());
        // Stores Date.toString() text rather than a sortable timestamp, which is why readReport
        // orders by _id instead of this column.
        cv.put(DatabaseHelper.KEY_REPORT_CREATED_AT, String.valueOf(Calendar.getInstance().getTime()));
        return ourDatabase.insert(DatabaseHelper.DATABASE_TABLE_REPORT, null, cv);
    }

    public Cursor readReport(long userId) {
        // Because _id is AUTOINCREMENT, sorting it descending lists this user's newest reports
        // first.
        return ourDatabase.rawQuery("select * from " + DatabaseHelper.DATABASE_TABLE_REPORT + " where " + DatabaseHelper.KEY_USER_ID + "=" + userId + " order by " + DatabaseHelper.KEY_REPORT_ID + " DESC", null);
    }

    //remove a report
    public int removeReportFromList(long reportId) {
        // Returns the number of rows deleted, which is 0 when no report has that id.
        return ourDatabase.delete(DatabaseHelper.DATABASE_TABLE_REPORT, DatabaseHelper.KEY_REPORT_ID + "=?", new String[]{String.valueOf(reportId)});
    }

    //read a single report
    public Cursor getReport(long reportId) {
        return ourDatabase.rawQuery("select * from " + DatabaseHelper.DATABASE_TABLE_REPORT + " where " + DatabaseHelper.KEY_REPORT_ID + "=" + reportId, null);
    }

    //get report count
    public String getReportCount(String userID) {
        Integer count;
        // Counts by loading every matching row and reading the cursor size. A user with no reports
        // yields "0".
        Cursor cursor = ourDatabase.rawQuery("select * from " + DatabaseHelper.DATABASE_TABLE_REPORT + " where " + DatabaseHelper.KEY_USER_ID + "=?", new String[]{userID});
        count = cursor.getCount();
        cursor.close();
        return String.valueOf(count);
    }

    //update report
    public int updateReport(BaseReports.Reports reports, Long reportId) {
        ContentValues cv = new ContentValues();
        cv.put(DatabaseHelper.KEY_REPORT_DATA, reports.getReportData());
        cv.put(DatabaseHelper.KEY_REPORT_PATEINT_NAME, reports.getPatientName());
        cv.put(DatabaseHelper.KEY_REPORT_CASE_NAME, reports.getCaseName());
        // Editing stamps _updated_at with the current time. _created_at, user id and sync status
        // are left as they were.
        cv.put(DatabaseHelper.KEY_REPORT_UPDATED_AT, String.valueOf(Calendar.getInstance().getTime()));
        // reportId is spliced into the WHERE clause, so a null Long produces _id=null, which
        // matches no row, and 0 is returned.
        return ourDatabase.update(DatabaseHelper.DATABASE_TABLE_REPORT, cv, DatabaseHelper.KEY_REPORT_ID + "=" + reportId, null);
    }
}
