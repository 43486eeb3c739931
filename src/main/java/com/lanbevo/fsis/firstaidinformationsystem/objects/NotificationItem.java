/*
 * Immutable holder for a notification's title, type, duration and id, all fixed by the constructor
 * and returned unchanged by the getters.
 */
package com.lanbevo.fsis.firstaidinformationsystem.objects;

public class NotificationItem
{
    private String title;
    /**
     * Boxed, so type and id may be null, and unboxing a null getter result into an int throws.
     */
    private Integer type;
    private String duration;
    private Integer id;

    public NotificationItem(String title, Integer type, String duration, Integer id)
    {
        this.title = title;
        this.type = type;
        this.duration = duration;
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public Integer getType()
    {
        return type;
    }

    public String getDuration()
    {
        return duration;
    }

    public Integer getId()
    {
        return id;
    }
}
