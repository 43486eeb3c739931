/*
 * Holds a report count and a list of nested Reports records, each carrying ids, a sync status, raw
 * report data and patient and case names. The count is set and read on its own, so nothing here
 * keeps it in step with the list.
 */
package com.lanbevo.fsis.firstaidinformationsystem.objects;

import java.util.ArrayList;
import java.util.List;

public class BaseReports
{
    private int totalReports = 0;
    /**
     * Inside this class the simple name Reports resolves to the nested class below, not to the
     * top-level Reports in the same package.
     */
    private List<Reports> reports=new ArrayList<Reports>();

    public int getTotalReports()
    {
        return totalReports;
    }

    public void setTotalReports(int total)
    {
        totalReports = total;
    }

    public static class Reports
    {
        /**
         * Package-private fields, so other classes in this package can read and write them
         * directly as well as through the accessors.
         */
        long id;
        long user_id;
        int sync_status;
        String report_data;
        String patientName;
        String caseName;

        public long getId()
        {
            return id;
        }

        public long getUserId()
        {
            return user_id;
        }

        public void setUserId(long id)
        {
            this.user_id = id;
        }

        /**
         * Widens the stored int to long, so callers get the status as a long even though
         * setSyncStatus takes an int. A status never set reads as 0.
         */
        public long getSyncStatus()
        {
            return sync_status;
        }

        public void setSyncStatus(int status)
        {
            this.sync_status = status;
        }

        public String getReportData()
        {
            return report_data;
        }

        public void setReportData(String report_data)
        {
            this.report_data = report_data;
        }

        public String getPatientName()
        {
            return patientName;
        }

        public void setPatientName(String patientName)
        {
            this.patientName = patientName;
        }

        public void setCaseName(String caseName)
        {
            this.caseName = caseName;
        }

        public String getCaseName()
        {
            return caseName;
        }
    }
}
