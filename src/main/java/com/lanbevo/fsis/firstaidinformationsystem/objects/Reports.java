/*
 * Mutable report record whose fields start null, with id 0, after the no-argument constructor and
 * are then filled through setters. The report body travels as a JSON string, and the edit and
 * delete flags are strings too.
 */
package com.lanbevo.fsis.firstaidinformationsystem.objects;

public class Reports
{
    String patientName;
    String caseName;
    String jsonData;
    /**
     * Flags are kept as strings, and the getters return whatever text was set, with no conversion.
     */
    String editable;
    String deleteable;
    String createdAt;
    long id;

    public Reports()
    {
    }


    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getPatientName()
    {
        return patientName;
    }

    public void setPatientName(String patientName)
    {
        this.patientName = patientName;
    }

    public String getCaseName()
    {
        return caseName;
    }

    public void setCaseName(String caseName)
    {
        this.caseName = caseName;
    }


    public void setJsonData(String jsonData)
    {
        this.jsonData = jsonData;
    }

    public String getJsonData()
    {
        return jsonData;
    }

    public String getEditable()
    {
        return editable;
    }

    /**
     * Reads the field written by setDeleteable; the getter and the setter spell the name
     * differently.
     */
    public String getDeletable()
    {
        return deleteable;
    }

    public void setEditable(String editable)
    {
        this.editable = editable;
    }

    public void setDeleteable(String deleteable)
    {
        this.deleteable = deleteable;
    }

    public String getCreatedAt()
    {
        return createdAt;
    }

    public void setCreatedAt(String createdAt)
    {
        this.createdAt = createdAt;
    }
}
