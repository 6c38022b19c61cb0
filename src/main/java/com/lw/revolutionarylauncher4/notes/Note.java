/*
 * Plain data holder for one note: an int id plus a title and a description string, each read and
 * written through its own getter and setter, with no checks.
 */
package com.lw.revolutionarylauncher4.notes;

public class Note {
    private int id;
    private String description;
    private String title;

    public String getDescription() {
        return description;
    }
    public String getTitle() {
        return title;
    }
    public int getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setId(int id) {
        this.id = id;
    }
}
