/*
 * Entity row of table ZUIMINGS, read and written by ZuimingsDao through its getters and setters.
 * The no-argument constructor lets the DAO create an empty instance and fill it column by column
 * from a cursor.
 */
package com.belvolor.common.dao;

/**
 * A charge (罪名) row: ARG1 to ARG4 are its four levels.
 */
public class Zuimings {

    /**
     * Null until the row is inserted; a null id is left unbound so SQLite assigns one, and
     * ZuimingsDao then stores the new row id here.
     */
    private Long id;
    private String ARG1;
    private String ARG2;
    private String ARG3;
    private String ARG4;

    public Zuimings() {
    }

    public Zuimings(Long id, String ARG1, String ARG2, String ARG3, String ARG4) {
        this.id = id;
        this.ARG1 = ARG1;
        this.ARG2 = ARG2;
        this.ARG3 = ARG3;
        this.ARG4 = ARG4;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getARG1() {
        return ARG1;
    }

    public void setARG1(String ARG1) {
        this.ARG1 = ARG1;
    }

    public String getARG2() {
        return ARG2;
    }

    public void setARG2(String ARG2) {
        this.ARG2 = ARG2;
    }

    public String getARG3() {
        return ARG3;
    }

    public void setARG3(String ARG3) {
        this.ARG3 = ARG3;
    }

    public String getARG4() {
        return ARG4;
    }

    public void setARG4(String ARG4) {
        this.ARG4 = ARG4;
    }
}
