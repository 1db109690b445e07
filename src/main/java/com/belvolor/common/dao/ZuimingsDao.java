/*
 * greenDAO mapping between Zuimings objects and table ZUIMINGS. bindValues writes an entity into
 * an insert or update statement, readEntity fills one from a cursor row, and the key methods tie
 * the id to the _id column. Column positions are shared by Properties, createTable, bindValues and
 * readEntity, so all four must change together.
 */
package com.belvolor.common.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table ZUIMINGS.
 */
public class ZuimingsDao extends AbstractDao<Zuimings, Long> {

    public static final String TABLENAME = "ZUIMINGS";

    /**
     * Read by greenDAO's DaoConfig through reflection.
     */
    public static class Properties {
        /**
         * Ordinal 0, marked as the primary key, stored in the _id column, the name Android cursor
         * adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ARG1 = new Property(1, String.class, "ARG1", false, "ARG1");
        public final static Property ARG2 = new Property(2, String.class, "ARG2", false, "ARG2");
        public final static Property ARG3 = new Property(3, String.class, "ARG3", false, "ARG3");
        public final static Property ARG4 = new Property(4, String.class, "ARG4", false, "ARG4");
    }

    public ZuimingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Column order matches the Properties ordinals: _id at 0, then ARG1 to ARG4 at 1 to 4, which
     * readEntity adds to its offset.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "ZUIMINGS (_id INTEGER PRIMARY KEY,"
                + " ARG1 TEXT, ARG2 TEXT, ARG3 TEXT, ARG4 TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "ZUIMINGS");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Zuimings entity) {
        // Clearing first matters because the statement is reused: a null field left unbound then
        // becomes SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        // SQLite bind indexes start at 1, and index 1 is the id, so args[0] is bound at i + 2 = 2
        // and args[3] at 5.
        String[] args = {entity.getARG1(), entity.getARG2(), entity.getARG3(), entity.getARG4()};
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null) {
                stmt.bindString(i + 2, args[i]);
            }
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null id instead of the 0 that getLong would return.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Zuimings readEntity(Cursor cursor, int offset) {
        Zuimings entity = new Zuimings();
        // offset is where this entity's columns begin in the row, so the same reader works when
        // other columns come before them.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, Zuimings entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setARG1(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setARG2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setARG3(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setARG4(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Zuimings entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so later updates and deletes
        // address the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Zuimings entity) {
        // A null entity yields a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
